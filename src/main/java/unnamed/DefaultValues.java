package unnamed;

/** Marker of a lazily computed value that has not been computed yet. */
public final class DefaultValues {
    public static final Object initialValue = new Object();

    private DefaultValues() {
    }
}
