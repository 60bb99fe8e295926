package unnamed;

/** Private key of a stateful hash tree: its parameters, tree digest name and encoding (index, four node-sized parts, serialised BdsState). */
public final class TreePrivateKey extends BaseRequest {
    public final TreeKeyParameters keyParameters;
    public final String digestParameters;
    public final byte[] encoded;

    public TreePrivateKey(TreeKeyParameters keyParameters, String digestParameters, byte[] encoded) {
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
