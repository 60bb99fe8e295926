package unnamed;

/** CBOR input that cannot be decoded: a read failure, a malformed item or an item past a limit. */
public class CborParseException extends Exception {
    public CborParseException(String message) {
        super(message);
    }

    public CborParseException(Throwable cause) {
        super(cause);
    }
}
