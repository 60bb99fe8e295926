package unnamed;

/** Key parameters kept as their own encoding. */
public abstract class EncodedKey extends BaseRequest {
    public final byte[] encoded;

    protected EncodedKey(boolean isPrivate, byte[] encoded) {
        super(isPrivate);
        this.encoded = encoded;
    }

    /** The key's full encoding (a copy). */
    public byte[] getEncoded() {
        return ViewDialogUtils.cloneBytes(encoded);
    }
}
