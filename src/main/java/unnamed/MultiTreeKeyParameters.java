package unnamed;

/** Parameters of a multi-level tree: total height, layer count, the per-tree parameters and the registered code. */
public final class MultiTreeKeyParameters {
    public final int height;
    public final int layers;
    public final TreeKeyParameters treeParameters;
    public final MultiTreeOidCode oidCode;

    public MultiTreeKeyParameters(int height, int layers, TreeKeyParameters treeParameters, MultiTreeOidCode oidCode) {
        this.height = height;
        this.layers = layers;
        this.treeParameters = treeParameters;
        this.oidCode = oidCode;
    }
}
