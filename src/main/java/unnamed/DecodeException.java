package unnamed;

/** Bytes of a protocol message could not be read (too few, or not of the expected form). */
public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(Throwable cause) {
        super(cause);
    }
}
