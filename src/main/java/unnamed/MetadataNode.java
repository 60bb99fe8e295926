package unnamed;

/** One node of the glyph font's code point trie: the glyph (rasterizer) a sequence ending here stands for, or null. */
public final class MetadataNode {
    public GlyphRasterizer rasterizer;
}
