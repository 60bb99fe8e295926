package unnamed;

/** Parameter set of a SixPartPrivateKey. */
public final class SixPartKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.sixPartKeyOids. */
    public SixPartKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.sixPartKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
