package unnamed;

/**
 * Private key of a stateful multi-level hash tree: parameters, tree digest name and encoding
 * (index, four node-sized parts, serialised BdsStateMap).
 */
public final class MultiTreePrivateKey extends EncodedKey {
    public final MultiTreeKeyParameters keyParameters;
    public final String digestParameters;

    public MultiTreePrivateKey(MultiTreeKeyParameters keyParameters, String digestParameters, byte[] encoded) {
        super(true, encoded);
        this.keyParameters = keyParameters;
        this.digestParameters = digestParameters;
    }
}
