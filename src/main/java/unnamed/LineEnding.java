package unnamed;

/** Line separators of text files. */
public enum LineEnding {
    LF("\n"),
    CRLF("\r\n");

    public final String separator;

    LineEnding(String separator) {
        this.separator = separator;
    }
}
