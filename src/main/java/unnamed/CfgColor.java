package unnamed;

/** A manifest's UTC timing element: primary is the scheme id URI, secondary its value. */
public final class CfgColor {
    public final Object primary;
    public final Object secondary;

    public CfgColor(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
