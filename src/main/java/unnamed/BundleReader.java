package unnamed;

/** Reads the values of a ByteBundle. */
public final class BundleReader {
    public final ByteBundle bundle;

    public BundleReader(ByteBundle bundle) {
        this.bundle = bundle;
    }
}
