package unnamed;

/** Private key of a stateful multi-level hash tree: parameters, tree digest name and encoding (index, four node-sized parts, serialised BdsStateMap). */
public final class MultiTreePrivateKey extends BaseRequest {
    public final MultiTreeKeyParameters keyParameters;
    public final String digestParameters;
    public final byte[] encoded;

    public MultiTreePrivateKey(MultiTreeKeyParameters keyParameters, String digestParameters, byte[] encoded) {
        super(true);
        this.keyParameters = keyParameters;
        this.digestParameters = digestParameters;
        this.encoded = encoded;
    }

    /** The key's full encoding (a copy). */
    public byte[] getEncoded() {
        return ViewDialogUtils.cloneBytes(encoded);
    }
}
