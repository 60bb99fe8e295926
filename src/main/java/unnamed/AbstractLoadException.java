/*
 * Abstract checked exception whose two constructors pass a message, and optionally a cause, to
 * Exception.
 */
package unnamed;

public abstract class AbstractLoadException extends Exception {

    public AbstractLoadException(String message) {
        super(message);
    }

    public AbstractLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
