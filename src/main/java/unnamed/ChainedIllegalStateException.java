/*
 * IllegalStateException whose getCause returns the public cause field, which stays null until
 * someone assigns it.
 */
package unnamed;

public final class ChainedIllegalStateException extends IllegalStateException {
    public Exception cause;

    public ChainedIllegalStateException(String msg) {
        super(msg);
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }
}
