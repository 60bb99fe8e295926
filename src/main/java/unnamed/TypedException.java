package unnamed;

import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialException;

/** A public-key credential failure with its type string (androidx.credentials). */
public class TypedException extends GetPublicKeyCredentialException {
    public TypedException(String type, String message) {
        super(type, message);
    }
}
