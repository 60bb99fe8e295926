package unnamed;

/**
 * Thrown by a menu action that needs a selection when nothing is selected; the message is the
 * hint shown to the user.
 */
public class NoSelectionException extends Exception {
    public NoSelectionException(String message) {
        super(message);
    }
}
