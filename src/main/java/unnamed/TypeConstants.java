package unnamed;

/**
 * Shared constants of {@link TypeMarker}: DEFAULT gives every marker the same hash code.
 */
public final class TypeConstants {
    public static final Object DEFAULT = new Object();

    private TypeConstants() {
    }
}
