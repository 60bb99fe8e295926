package unnamed;

/** Public key of one hash-based signature tree, kept as its encoding. */
public final class RawKey extends BaseRequest {
    public final byte[] encoded;

    public RawKey(byte[] encoded) {
        super(false);
        this.encoded = encoded;
    }

    /** The key's encoding (a copy). */
    public byte[] encode() {
        return ViewDialogUtils.cloneBytes(encoded);
    }
}
