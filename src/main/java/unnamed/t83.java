package unnamed;

/**
 * One media item of a motion photo's container directory: its MIME type, its length in bytes and
 * the padding after it (the primary image may give length 0, meaning up to the next item).
 */
public final class t83 {
    public final long length;
    public final long padding;
    public final String mime;

    public t83(long length, long padding, String mime) {
        this.length = length;
        this.padding = padding;
        this.mime = mime;
    }
}
