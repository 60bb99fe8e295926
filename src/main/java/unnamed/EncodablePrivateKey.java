package unnamed;

/** Private key kept as its own encoding, with its EncodableKeyParameters set. */
public final class EncodablePrivateKey extends BaseRequest {
    public final EncodableKeyParameters parameters;
    public final byte[] encoded;

    public EncodablePrivateKey(EncodableKeyParameters parameters, byte[] encoded) {
        super(true);
        this.parameters = parameters;
        this.encoded = encoded;
    }

    /** The key's full encoding (a copy). */
    public byte[] getEncoded() {
        return ViewDialogUtils.cloneBytes(encoded);
    }
}
