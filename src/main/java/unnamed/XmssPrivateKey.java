package unnamed;

/** Private key of a single-level hash-based signature tree: its encoding and its public key. */
public final class XmssPrivateKey extends EncodedKey {
    public final XmssPublicKey publicKey;

    public XmssPrivateKey(byte[] encoded, XmssPublicKey publicKey) {
        super(true, encoded);
        this.publicKey = publicKey;
    }

    public XmssPublicKey getPublicKey() {
        return publicKey;
    }
}
