package unnamed;

/** A PublicKeyImpl with its algorithm name, and the X.509 encoding when one is kept. */
public final class DerPublicKey extends PublicKeyImpl {
    public transient byte[] encoded;
    public transient String algorithm;

    @Override
    public String getAlgorithm() {
        return algorithm;
    }

    /** The kept encoding (a copy); without one, the key is encoded from its parameters. */
    @Override
    public byte[] getEncoded() {
        return encoded != null ? encoded.clone() : super.getEncoded();
    }
}
