package unnamed;

/** A node of a hash tree: its value and its height (0 for a leaf). */
public final class MerkleNode {
    public final byte[] value;
    public final int height;

    public MerkleNode(byte[] value, int height) {
        this.value = value;
        this.height = height;
    }
}
