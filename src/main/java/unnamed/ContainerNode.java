/*
 * Node holding two child lists, leaves and nested containers, plus a timestamp. Each lookup scans
 * one list in insertion order and returns the first child whose id matches, or null, so with
 * duplicate ids the earliest wins; toString prints TreeNodeBase.nameOf for this id followed by
 * both lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContainerNode extends TreeNodeBase {
    public final ArrayList leaves;
    public final ArrayList containers;
    public final long timestamp;

    public ContainerNode(int id, long timestamp) {
        super(id, 2);
        this.timestamp = timestamp;
        this.leaves = new ArrayList<>();
        this.containers = new ArrayList<>();
    }

    public final ContainerNode findContainer(int id) {
        ArrayList arrayList = this.containers;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            // The cast expects only ContainerNode elements in containers; any other element throws
            // ClassCastException, and findLeaf has the same expectation for leaves.
            ContainerNode containerNode = (ContainerNode) arrayList.get(i);
            if (containerNode.id == id) {
                return containerNode;
            }
        }
        return null;
    }

    public final LeafNode findLeaf(int id) {
        ArrayList arrayList = this.leaves;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            LeafNode leafNode = (LeafNode) arrayList.get(i);
            if (leafNode.id == id) {
                return leafNode;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(TreeNodeBase.nameOf(this.id));
        sb.append(" leaves: ");
        sb.append(Arrays.toString(this.leaves.toArray()));
        sb.append(" containers: ");
        sb.append(Arrays.toString(this.containers.toArray()));
        return sb.toString();
    }
}
