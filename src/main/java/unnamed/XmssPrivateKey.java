package unnamed;

/** Private key of a single-level hash-based signature tree: its encoding and its public key. */
public final class XmssPrivateKey extends BaseRequest {
    public final byte[] encoded;
    public final XmssPublicKey publicKey;

    public XmssPrivateKey(byte[] encoded, XmssPublicKey publicKey) {
        super(true);
        this.encoded = encoded;
        this.publicKey = publicKey;
    }

    /** The key's full encoding (a copy). */
    public byte[] getEncoded() {
        return ViewDialogUtils.cloneBytes(encoded);
    }

    public XmssPublicKey getPublicKey() {
        return publicKey;
    }
}
