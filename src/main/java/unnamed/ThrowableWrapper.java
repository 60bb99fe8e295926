package unnamed;

/**
 * A lightweight throwable that carries only a message.
 */
public final class ThrowableWrapper extends Throwable {

    public ThrowableWrapper(String str) {
        super(str);
    }

    /**
     * Skips filling in the stack trace.
     */
    @Override
    public synchronized Throwable fillInStackTrace() {
        // Returning this skips capturing the stack, so construction is cheap and the trace stays
        // empty.
        return this;
    }
}
