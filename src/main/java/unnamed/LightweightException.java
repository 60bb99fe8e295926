package unnamed;

/**
 * A failure that records no stack trace, only its message.
 */
public final class LightweightException extends Throwable {
    public LightweightException(String message) {
        super(message);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
