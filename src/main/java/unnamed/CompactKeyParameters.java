package unnamed;

/** Parameter set of a CompactPrivateKey. */
public final class CompactKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.compactKeyOids. */
    public CompactKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.compactKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
