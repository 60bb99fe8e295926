package unnamed;

import org.bouncycastle.crypto.params.KeyParameter;

/** Raw symmetric key bytes (bcprov's KeyParameter). */
public class SecretKeyBytes extends KeyParameter {
    public SecretKeyBytes(byte[] key) {
        super(key);
    }
}
