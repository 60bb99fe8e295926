/*
 * Wraps raw AES key bytes as a key holder, taking the tag length and IV from the given GCM
 * parameter spec.
 */
package unnamed;

import javax.crypto.spec.GCMParameterSpec;

public final class AesGcmCryptoProvider extends GcmCryptoProvider {
    public AesGcmCryptoProvider(CryptoConfig config) {
        super(config);
    }

    @Override
    public final KeyHolder createKeyHolder(byte[] bArr, GCMParameterSpec gCMParameterSpec) {
        return new KeyHolder(new AesKey(bArr), gCMParameterSpec.getTLen(), gCMParameterSpec.getIV());
    }
}
