package unnamed;

/** Signature parameters: the number of layers, the vinegar count and whether a singular linear system was met. */
public abstract class BaseParameters {
    public final int numOfLayers;
    public final int vi;
    public final boolean hadSingularLS;

    protected BaseParameters(int numOfLayers, int vi, boolean hadSingularLS) {
        this.numOfLayers = numOfLayers;
        this.vi = vi;
        this.hadSingularLS = hadSingularLS;
    }
}
