package unnamed;

/**
 * A credential creation failure of a given type string, with an optional message.
 */
public class CredentialException extends Exception {

    public final String type;

    public final CharSequence errorMessage;

    public CredentialException(String type, CharSequence errorMessage) {
        super(errorMessage != null ? errorMessage.toString() : null);
        this.type = type;
        this.errorMessage = errorMessage;
    }
}
