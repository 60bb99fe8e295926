package unnamed;

/**
 * Pairs a failure with a message. Nothing here checks either one for null.
 */
public final class ErrorResult {
    public final String message;
    public final Exception exception;

    public ErrorResult(Exception exception, String message) {
        this.exception = exception;
        this.message = message;
    }
}
