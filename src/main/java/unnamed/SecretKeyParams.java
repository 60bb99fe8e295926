/*
 * Payload carrying a secret key whose length must equal keyParams.secretKeyLength; the stored
 * array comes from ViewDialogUtils.cloneBytes.
 */
package unnamed;

public final class SecretKeyParams extends Payload {
    public final byte[] secretKey;

    public SecretKeyParams(KeyParams keyParams, byte[] secretKey) {
        super(keyParams, true);
        if (secretKey.length != keyParams.secretKeyLength) {
            Log2.fail("'sk' has invalid length");
            throw null;
        }
        this.secretKey = ViewDialogUtils.cloneBytes(secretKey);
    }
}
