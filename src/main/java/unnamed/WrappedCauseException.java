/*
 * Checked exception that carries either no details or just an underlying cause.
 */
package unnamed;

public final class WrappedCauseException extends Exception {

    public WrappedCauseException() {
        super();
    }

    public WrappedCauseException(Throwable cause) {
        super(cause);
    }
}
