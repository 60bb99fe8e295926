package unnamed;

/** Parameter set of a FlatPrivateKey. */
public final class FlatKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.flatKeyOids. */
    public FlatKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.flatKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
