package unnamed;

/** A PrivateKeyImpl that keeps the PKCS#8 encoding it was read from and its algorithm name. */
public final class DerPrivateKey extends PrivateKeyImpl {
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
