package unnamed;

/**
 * Parameters of the one-time signatures under a hash tree: digestSize is the hash output length
 * in bytes and leafCount the number of chains (the leaves compressed into one tree node).
 */
public final class TreeParams {
    public final int digestSize;
    public final int leafCount;

    public TreeParams(int digestSize, int leafCount) {
        this.digestSize = digestSize;
        this.leafCount = leafCount;
    }
}
