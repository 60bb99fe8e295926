/*
 * Pairs a byte array with a BundleReader built over this same bundle, and has settable callback
 * and sink fields.
 */
package unnamed;

public final class ByteBundle {
    /**
     * The base-36 keys are the plain strings "0", "1" and "2".
     */
    public static final String KEY_ZERO = Integer.toString(0, 36);
    public static final String KEY_ONE = Integer.toString(1, 36);
    public static final String KEY_TWO = Integer.toString(2, 36);
    public final byte[] data;
    public final BundleReader reader;
    public PlaybackRetryListener2 callback;
    public BundleByteArray sink;

    public ByteBundle(byte[] data) {
        this.data = data;
        // Data is assigned before the reader is built, so the reader already sees the array
        // through this bundle.
        reader = new BundleReader(this);
    }
}
