package unnamed;

/**
 * One glyph of the glyph font, as matched in a text: its index in the font's metadata repository.
 * Bit 4 of flags marks a glyph that the system font draws itself, so no span is made for it.
 */
public class GlyphRasterizer {
    public MetadataRepository repository;
    public int index;
    public int flags;

    /** The metadata table entry of this glyph. */
    public FlatTable getMetadataTable() {
        return repository.getMetadataItem(index);
    }
}
