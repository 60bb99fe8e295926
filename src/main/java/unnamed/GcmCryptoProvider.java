package unnamed;

import javax.crypto.spec.GCMParameterSpec;

/** An AES-GCM provider; a subclass turns a key and a GCMParameterSpec into a KeyHolder. */
public abstract class GcmCryptoProvider {
    public final CryptoConfig config;

    public GcmCryptoProvider(CryptoConfig config) {
        this.config = config;
    }

    public abstract KeyHolder createKeyHolder(byte[] key, GCMParameterSpec spec);
}
