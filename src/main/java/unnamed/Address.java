package unnamed;

/** The position of one leaf in a multi-layer tree: its layer, which tree of that layer, and the leaf. */
public final class Address {
    public final int layer;
    public final long treeIndex;
    public final int leafIndex;

    public Address(AddressBuilder builder) {
        this.layer = builder.layer;
        this.treeIndex = builder.treeIndex;
        this.leafIndex = builder.leafIndex;
    }
}
