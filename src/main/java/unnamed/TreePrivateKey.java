package unnamed;

/**
 * Private key of a stateful hash tree: its parameters, tree digest name and encoding (index, four
 * node-sized parts, serialised BdsState).
 */
public final class TreePrivateKey extends EncodedKey {
    public final TreeKeyParameters keyParameters;
    public final String digestParameters;

    public TreePrivateKey(TreeKeyParameters keyParameters, String digestParameters, byte[] encoded) {
        super(true, encoded);
        this.keyParameters = keyParameters;
        this.digestParameters = digestParameters;
    }
}
