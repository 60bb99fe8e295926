package unnamed;

/** A box without children: its type id and its payload bytes. */
public final class LeafNode extends TreeNodeBase {
    public final byte[] data;

    public LeafNode(int id, byte[] data) {
        super(id);
        this.data = data;
    }
}
