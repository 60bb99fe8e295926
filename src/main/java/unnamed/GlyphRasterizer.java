package unnamed;

/**
 * One glyph of the glyph font, as matched in a text. Bit 4 of flags marks a glyph that the
 * system font draws itself, so no span is made for it.
 */
public class GlyphRasterizer {
    public int flags;
}
