/*
 * Presents an EncodedPublicKey as a JCA PublicKey, naming its algorithm from the key info's
 * parameter name and getting its bytes from PublicKeyImpl.encode.
 */
package unnamed;

import java.security.PublicKey;

/** X.509 public key over an EncodedPublicKey; the counterpart of WrappedPrivateKey2. */
public final class WrappedPublicKey2 implements PublicKey {
    /**
     * Must be set before any getter runs, since getAlgorithm and getEncoded both dereference it.
     */
    public transient EncodedPublicKey keyInfo;

    @Override
    public String getAlgorithm() {
        return AlgorithmNames.toJcaName(((KeyInfo) keyInfo.params).name);
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public byte[] getEncoded() {
        return PublicKeyImpl.encode(keyInfo);
    }
}
