package unnamed;

/**
 * Exception that never reports a cause.
 */
public final class SafeException extends Exception {
    /**
     * Always null, so handlers and traces never see a cause.
     */
    @Override
    public final Throwable getCause() { return null; }

    public SafeException(String str) { super(str); }
}
