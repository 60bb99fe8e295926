package unnamed;

/**
 * A node of a parsed Markdown document: its place in the tree (parent, first/last child, previous
 * and next sibling). A FileItemBinding renders a node by visiting it (accept).
 */
public abstract class SpanInfo {
    public SpanInfo parent;
    public SpanInfo firstChild;
    public SpanInfo lastChild;
    public SpanInfo prev;
    public SpanInfo next;

    public abstract void accept(FileItemBinding visitor);

    /** Adds child as the last child of this node, taking it out of its former place first. */
    public void appendChild(SpanInfo child) {
        child.unlink();
        child.parent = this;
        if (lastChild != null) {
            lastChild.next = child;
            child.prev = lastChild;
            lastChild = child;
        } else {
            firstChild = child;
            lastChild = child;
        }
    }

    /** Takes this node out of the tree; its children stay with it. */
    public void unlink() {
        if (prev != null) {
            prev.next = next;
        } else if (parent != null) {
            parent.firstChild = next;
        }
        if (next != null) {
            next.prev = prev;
        } else if (parent != null) {
            parent.lastChild = prev;
        }
        parent = null;
        next = null;
        prev = null;
    }

    /** The node's own attributes for toString ("" when it has none). */
    public String describe() {
        return "";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + describe() + "}";
    }
}
