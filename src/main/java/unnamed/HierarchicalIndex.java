/*
 * Builds a map from layer number to LevelNode by walking every leaf index below blogSize. For each
 * index it derives a tree index and leaf offset at layer 0, then shifts by the tree height to get
 * the same pair at each higher layer, starting or extending that layer's node. The copy
 * constructor and copyWith rebuild every node into a new map. The mask field is transient, so Java
 * serialization skips it.
 */
package unnamed;

import java.io.Serializable;
import java.util.TreeMap;

public final class HierarchicalIndex implements Serializable {
    public final TreeMap<Integer, LevelNode> levels;
    public final transient long mask;

    public HierarchicalIndex(long mask) {
        levels = new TreeMap<>();
        this.mask = mask;
    }

    public HierarchicalIndex(MultiTreeKeyParameters indexParams, long blogSize,
                      byte[] bEW, byte[] PBW) {
        levels = new TreeMap<>();
        // The mask has the low height bits set, for example 15 for height 4.
        mask = (1L << indexParams.height) - 1;
        for(long bo = 0; bo < blogSize; ++bo) {
            // With tree height 3 and bo = 13, bp is 1 and offset is 5.
            long bp = bo >> indexParams.treeParameters.height;
            int offset = (int) (bo & ((1L << indexParams.treeParameters.height) - 1));
            AddressBuilder identity = new AddressBuilder();
            identity.treeIndex = bp;
            identity.leafIndex = offset;
            Address el = new Address(identity);
            // The last leaf of each tree is skipped at layer 0, for example offset 7 for height 3.
            if(offset < ((1 << indexParams.treeParameters.height) - 1)) {
                // A fresh node starts when layer 0 has none yet or a new tree begins at offset 0;
                // this if guards only the next statement, so the wrapping put below runs every
                // time.
                if (levels.get(0) == null || offset == 0)
                    levels.put(0, new LevelNode(indexParams.treeParameters, bEW, PBW, el));
                levels.put(0, new LevelNode(levels.get(0), bEW, PBW, el));
            }
            for(int li = 1; li < indexParams.layers; ++li) {
                // The offset comes from the lower layer's tree index before bp is shifted; for
                // height 3 and bp = 9, offset is 1 and bp becomes 1.
                offset = (int) (bp & ((1L << indexParams.treeParameters.height) - 1));
                bp = bp >> indexParams.treeParameters.height;
                identity = new AddressBuilder();
                identity.layer = li;
                identity.treeIndex = bp;
                identity.leafIndex = offset;
                el = new Address(identity);
                // Math.pow(1 << h, li + 1) is 2^(h*(li+1)), so for height 3 at layer 1 a new node
                // starts every 64 leaves after the first.
                if (levels.get(li) == null || (bo != 0 && (bo % ((long)Math.pow(1 << indexParams.treeParameters.height, li + 1)) == 0)))
                    levels.put(li, new LevelNode(indexParams.treeParameters, bEW, PBW, el));
                // The layer node is extended only after every 2^(h*li) leaves, for example every
                // 8th leaf at layer 1 with height 3, and never for the last offset of a tree.
                if(offset < ((1 << indexParams.treeParameters.height) - 1) && (bo != 0 && (((bo + 1) % ((long)Math.pow(1 << indexParams.treeParameters.height, li)) == 0))))
                    levels.put(li, new LevelNode(levels.get(li), bEW, PBW, el));
            }
        }
    }

    /**
     * Each LevelNode is rebuilt through its own copy constructor, and the mask comes from the
     * argument rather than from copy.
     */
    public HierarchicalIndex(HierarchicalIndex copy, long mask) {
        levels = new TreeMap<>();
        for(Integer i : copy.levels.keySet()) {
            LevelNode ot = new LevelNode(copy.levels.get(i));
            levels.put(i, ot);
        }
        this.mask = mask;
    }

    /**
     * Keeps this mask and passes bitVector and bitVectorPos into every rebuilt LevelNode.
     */
    public final HierarchicalIndex copyWith(BitVector bitVector, int bitVectorPos) {
        HierarchicalIndex ret = new HierarchicalIndex(mask);
        for(Integer i : levels.keySet()) {
            LevelNode ot = new LevelNode(levels.get(i), bitVector, bitVectorPos);
            ret.levels.put(i, ot);
        }
        return ret;
    }
}
