package unnamed;

/**
 * A picked Google Drive file was not shared with the app.
 */
public final class NotSharedException extends Exception {
    public NotSharedException() {
    }
}
