package unnamed;

/** Parameter set of a AlternatePrivateKey. */
public final class AlternateKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.alternateKeyOids. */
    public AlternateKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.alternateKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
