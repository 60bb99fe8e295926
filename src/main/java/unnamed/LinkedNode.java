/*
 * A doubly linked node; the one-argument constructor sets previous.next to the new node, so
 * previous must be non-null.
 */
package unnamed;

public abstract class LinkedNode {

    public LinkedNode previous;
    public LinkedNode next;

    public LinkedNode(LinkedNode previous) {
        super();
        this.previous = previous;
        previous.next = this;
    }
    public abstract Object getValue();

    public LinkedNode() {
    }
}
