/*
 * Credential failure carrying a fixed unknown-type code string alongside the caller's message.
 */
package unnamed;

public final class UnknownCredentialException extends CredentialException {
    public UnknownCredentialException(String msg) {
        super("android.credentials.CreateCredentialException.TYPE_UNKNOWN", msg);
    }
}
