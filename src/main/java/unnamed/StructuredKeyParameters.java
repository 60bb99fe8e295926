package unnamed;

/** Parameter set of a StructuredPrivateKey. */
public final class StructuredKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.structuredKeyOids. */
    public StructuredKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.structuredKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
