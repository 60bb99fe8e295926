package unnamed;

/** Parameter set of a PlainPrivateKey. */
public final class PlainKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.plainKeyOids. */
    public PlainKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.plainKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
