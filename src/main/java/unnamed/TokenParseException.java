package unnamed;

/** A SPNEGO token's bytes are not of the expected form. */
public class TokenParseException extends Exception {
    public TokenParseException(String message) {
        super(message);
    }
}
