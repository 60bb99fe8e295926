package unnamed;

/** Sizes that keep binder transactions under their limits. */
public final class BinderLimits {
    /** Bytes per chunk when a byte array is sent as a list of bundles (well under one reply). */
    public static final int MAX_CHUNK_BYTES = 32 * 1024;

    private BinderLimits() {
    }
}
