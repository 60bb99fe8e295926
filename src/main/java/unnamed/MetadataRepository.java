package unnamed;

import android.graphics.Typeface;

/**
 * The glyph font and its metadata: the typeface that draws the glyphs, the private-use chars that select each glyph
 * (two per glyph, in metadata order) and the metadata list (field 1 of its root table holds one table per glyph).
 */
public final class MetadataRepository {
    public final Object typeface;
    public final Object emojiCharArray;
    public final FlatTable metadataList;

    public MetadataRepository(Typeface typeface, char[] emojiCharArray, FlatTable metadataList) {
        this.typeface = typeface;
        this.emojiCharArray = emojiCharArray;
        this.metadataList = metadataList;
    }

    /** The metadata table of the glyph at index (GlyphRasterizer.getMetadataTable). */
    public FlatTable getMetadataItem(int index) {
        return metadataList.vectorTable(6, index);
    }
}
