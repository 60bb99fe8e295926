package unnamed;

/** Well-formed CBOR that is not canonical (a longer argument than needed, unordered map keys). */
public class CborValidationException extends CborParseException {
    public CborValidationException(String message) {
        super(message);
    }
}
