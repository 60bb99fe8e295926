package unnamed;

/** Parameters of a single tree: height, node size in bytes and the registered code. */
public final class TreeKeyParameters {
    public final int height;
    public final int nodeSize;
    public final TreeOidCode oidCode;

    public TreeKeyParameters(int height, int nodeSize, TreeOidCode oidCode) {
        this.height = height;
        this.nodeSize = nodeSize;
        this.oidCode = oidCode;
    }
}
