package unnamed;

/** Collects the parts of a tree Address: its layer, which tree of that layer, and the leaf. */
public final class AddressBuilder {
    public int layer;
    public long treeIndex;
    public int leafIndex;
}
