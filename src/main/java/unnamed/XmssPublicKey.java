package unnamed;

/** Public key of a single-level hash-based signature tree, kept as its encoding. */
public final class XmssPublicKey extends BaseRequest {
    public final byte[] encoded;

    public XmssPublicKey(byte[] encoded) {
        super(false);
        this.encoded = encoded;
    }

    /** The encoding (a copy). */
    public byte[] toByteArray() {
        return ViewDialogUtils.cloneBytes(encoded);
    }
}
