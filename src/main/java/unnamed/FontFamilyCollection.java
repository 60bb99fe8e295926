package unnamed;

/**
 * A font family of bundled font files.
 */
public final class FontFamilyCollection implements FontFamilyResult {
    public final FontFileEntry[] entries;

    public FontFamilyCollection(FontFileEntry[] entries) {
        this.entries = entries;
    }
}
