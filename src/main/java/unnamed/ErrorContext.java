package unnamed;

/**
 * What a chunk knows of its track's format: the MIME type, and for a grid of thumbnails its width
 * and height in tiles (-1 when unknown).
 */
public final class ErrorContext {
    public final String mimeType;
    public final int width;
    public final int height;

    public ErrorContext(String mimeType, int width, int height) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }
}
