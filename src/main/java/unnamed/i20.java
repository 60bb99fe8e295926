package unnamed;

/** Array helpers. */
public final class i20 {
    private i20() {}

    /** A copy of the array, or null for null. */
    public static byte[] t(byte[] data) {
        return data == null ? null : data.clone();
    }
}
