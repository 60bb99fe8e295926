package unnamed;

import java.io.Serializable;

/**
 * One layer's traversal state in a HierarchicalIndex: the height of that layer's trees, the tree in
 * use and the next leaf of it. The seeds that the nodes are built from are not kept.
 */
public final class LevelNode implements Serializable {
    private static final long serialVersionUID = 1L;

    public final int treeHeight;
    public final int layer;
    public final long treeIndex;
    /** The next leaf to use. */
    public final int index;
    public final BitVector bitVector;
    public final int bitVectorPos;

    /** A fresh state for the tree at address: its first leaf is next. */
    public LevelNode(TreeKeyParameters params, byte[] publicSeed, byte[] secretSeed, Address address) {
        this.treeHeight = params.height;
        this.layer = address.layer;
        this.treeIndex = address.treeIndex;
        this.index = 0;
        this.bitVector = null;
        this.bitVectorPos = 0;
    }

    /** The state of previous's tree once the leaf at address is used: the leaf after it is next. */
    public LevelNode(LevelNode previous, byte[] publicSeed, byte[] secretSeed, Address address) {
        this.treeHeight = previous.treeHeight;
        this.layer = address.layer;
        this.treeIndex = address.treeIndex;
        this.index = address.leafIndex + 1;
        this.bitVector = previous.bitVector;
        this.bitVectorPos = previous.bitVectorPos;
    }

    public LevelNode(LevelNode copy) {
        this(copy, copy.bitVector, copy.bitVectorPos);
    }

    /** A copy of node rebuilt against bitVector at position bitVectorPos. */
    public LevelNode(LevelNode node, BitVector bitVector, int bitVectorPos) {
        this.treeHeight = node.treeHeight;
        this.layer = node.layer;
        this.treeIndex = node.treeIndex;
        this.index = node.index;
        this.bitVector = bitVector;
        this.bitVectorPos = bitVectorPos;
    }
}
