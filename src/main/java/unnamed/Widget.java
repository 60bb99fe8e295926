package unnamed;

/** A laid-out widget as its anchors (LayoutChainNode) see it: its visibility (8 = GONE), baseline and debug name. */
public class Widget {
    public int visibility;
    public int baselineOffset;
    public String debugName;
}
