/*
 * AbstractLoadException that carries only a message string.
 */
package unnamed;

public final class MessageException extends AbstractLoadException {
    public MessageException(String message) {
        super(message);
    }
}
