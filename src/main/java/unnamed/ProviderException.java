package unnamed;

import androidx.credentials.exceptions.GetCredentialException;

/** A get-credential failure of the given type, with its message. */
public final class ProviderException extends GetCredentialException {

    public ProviderException(String type, String message) {
        super(type, message);
    }
}
