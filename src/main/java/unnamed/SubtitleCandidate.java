package unnamed;

/**
 * A possible subtitle file of an SMB video: its URL, MIME type, language tag (null when the name
 * has none), file name, and whether its name is exactly the video's name with a subtitle
 * extension.
 */
public final class SubtitleCandidate {
    public final String url;
    public final String mimeType;
    public final String language;
    public final String fileName;
    public final boolean exact;

    public SubtitleCandidate(String url, String mimeType, String language, String fileName, boolean exact) {
        this.url = url;
        this.mimeType = mimeType;
        this.language = language;
        this.fileName = fileName;
        this.exact = exact;
    }
}
