/*
 * Checked exception built from a message, a cause, or both, each passed straight to Exception's
 * matching constructor.
 */
package unnamed;

public final class AppException extends Exception {

    public AppException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public AppException(Throwable cause) {
        super(cause);
    }

    public AppException(String msg) {
        super(msg);
    }
}
