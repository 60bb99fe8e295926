package unnamed;

/** One anchor (an AnchorTypes type) of a layout widget, with its solver variable and direct resolution. */
public final class WidgetAnchor {
    public final LayoutWidget owner;
    public final int type;
    public final AnchorResolution resolution = new AnchorResolution();
    public SolverVariable variable;

    public WidgetAnchor(LayoutWidget owner, int type) {
        this.owner = owner;
        this.type = type;
    }
}
