package unnamed;

/**
 * An operation failed because the app lacks write access to a protected location (an SD card
 * folder without a document tree grant, a system path). showErrorDialog answers it with the
 * prompt that asks for the grant; the operation is queued for a retry once access is given.
 */
public class ErrorInfo extends RuntimeException {
    public ErrorInfo(String message) {
        super(message);
    }
}
