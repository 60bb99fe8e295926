package unnamed;

/**
 * Thrown when a property is asked for that this runtime does not provide.
 */
public class UnsupportedPropertyException extends RuntimeException {
    public UnsupportedPropertyException(String message) {
        super(message);
    }
}
