package unnamed;

/** Parameter set of a BinaryPrivateKey. */
public final class BinaryKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.binaryKeyOids. */
    public BinaryKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.binaryKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
