package unnamed;

/** The resolved position of one LayoutChainNode: its mode, the anchors it is resolved against and its node. */
public final class Anchor {
    public int mode;
    public Anchor linkedTarget;
    public float multiplier = 1;
    public Anchor oppositeTarget;
    public LayoutChainNode chain;

    /** Back to unresolved: mode 0, no targets, multiplier 1. The node stays. */
    public final void reset() {
        mode = 0;
        linkedTarget = null;
        multiplier = 1;
        oppositeTarget = null;
    }
}
