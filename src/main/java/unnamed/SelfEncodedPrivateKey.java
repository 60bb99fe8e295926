package unnamed;

/** Private key kept as its own encoding. */
public final class SelfEncodedPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] encoded;

    public SelfEncodedPrivateKey(Object parameters, byte[] encoded) {
        super(true);
        this.parameters = parameters;
        this.encoded = encoded;
    }

    /** The key's full encoding (a copy). */
    public byte[] getEncoded() {
        return ViewDialogUtils.cloneBytes(encoded);
    }
}
