package unnamed;

/** A CBOR item that breaks a limit or the format. */
public class CborException extends CborParseException {
    public CborException(String message) {
        super(message);
    }
}
