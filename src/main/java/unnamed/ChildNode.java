package unnamed;

/** One child of a ChildNodes parent, identified by its index. */
public final class ChildNode {
    public final ChildNodes parent;
    public final int index;

    public ChildNode(ChildNodes parent, int index) {
        this.parent = parent;
        this.index = index;
    }
}
