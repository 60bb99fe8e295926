package unnamed;

/**
 * What a subtitle file name tells: its MIME type, its language (null when none) and whether its
 * stem is exactly the video's.
 */
public final class LocaleTag {
    public final String mimeType;
    public final String language;
    public final boolean exact;

    public LocaleTag(String mimeType, String language, boolean exact) {
        this.mimeType = mimeType;
        this.language = language;
        this.exact = exact;
    }
}
