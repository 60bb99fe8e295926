package unnamed;

import org.bouncycastle.crypto.params.AEADParameters;

/** Key, tag length in bits and nonce of a GCM operation (bcprov's AEADParameters). */
public final class GcmParameters extends AEADParameters {
    public GcmParameters(SecretKeyBytes key, int macSizeBits, byte[] nonce) {
        super(key, macSizeBits, nonce);
    }
}
