package unnamed;

/** Parameter set of a DirectPrivateKey. */
public final class DirectKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.directKeyOids. */
    public DirectKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.directKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
