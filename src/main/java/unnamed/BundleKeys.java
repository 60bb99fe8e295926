package unnamed;

/** Keys of values stored in bundles. */
public final class BundleKeys {
    /** The BundleList binder of a byte array sent in chunks. */
    public static final String KEY_BINDER = "binder";

    private BundleKeys() {
    }
}
