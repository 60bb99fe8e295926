package unnamed;

/**
 * A public-key credential creation failure that carries a DOM error; an instance also serves as
 * the template from which the DOM exception of another error is made.
 */
public final class ExceptionFactory extends CredentialException {

    public final NamedEntry domError;

    public ExceptionFactory(NamedEntry domError, CharSequence errorMessage) {
        super("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/" + domError.name, errorMessage);
        this.domError = domError;
    }

    /** The DOM exception of the given error and message. */
    public ExceptionFactory create(NamedEntry error, CharSequence message) {
        return new ExceptionFactory(error, message);
    }
}
