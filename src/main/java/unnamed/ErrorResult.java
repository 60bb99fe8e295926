package unnamed;

/**
 * Pairs a failure with a message. Nothing here checks either one for null. Posted on RxBus for a
 * failed task, and thrown with only a message when an action is refused.
 */
public final class ErrorResult extends Exception {
    public final String message;
    public final Exception exception;

    public ErrorResult(Exception exception, String message) {
        this.exception = exception;
        this.message = message;
    }

    public ErrorResult(String message) {
        this(null, message);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
