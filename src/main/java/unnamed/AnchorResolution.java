package unnamed;

/** Direct resolution of an anchor: the anchor it sits at a fixed offset from, if any. */
public final class AnchorResolution {
    public AnchorResolution target;
    public int offset;

    /** Places this anchor offset pixels from target. */
    public final void link(AnchorResolution target, int offset) {
        this.target = target;
        this.offset = offset;
    }

    /** The position along the chain of links: 0 for an anchor linked to nothing. */
    public final int position() {
        int position = 0;
        AnchorResolution node = this;
        while (node != null) {
            position += node.offset;
            node = node.target;
        }
        return position;
    }
}
