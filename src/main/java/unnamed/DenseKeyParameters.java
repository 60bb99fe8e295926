package unnamed;

/** Parameter set of a DensePrivateKey. */
public final class DenseKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.denseKeyOids. */
    public DenseKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.denseKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
