package unnamed;

/**
 * A file node operation that failed for a reason the user is shown: the node is gone, a
 * permission is missing, a name is taken. The message is the localized text to display.
 */
public class AccessException extends RuntimeException {
    public AccessException(String message) {
        super(message);
    }
}
