/*
 * BaseException subclass that passes a message, and optionally a cause, straight to its parent.
 */
package unnamed;

public final class WrappedException4 extends BaseException {
    public WrappedException4(String message) {
        super(message);
    }

    public WrappedException4(String message, Throwable cause) {
        super(message, cause);
    }
}
