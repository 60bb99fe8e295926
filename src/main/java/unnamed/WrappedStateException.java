package unnamed;

/**
 * A wrapped custom exception for state issues.
 */
public final class WrappedStateException extends IllegalStateException {

    /**
     * Constructs a new wrapped state exception with the specified detail message and cause.
     *
     * @param message The detail message.
     * @param cause   The cause of the exception.
     */
    public WrappedStateException(String message, Throwable cause) {
        // Unchecked, so a checked cause can travel through code that declares no exceptions.
        super(message, cause);
    }
}
