package unnamed;

/** Parameter set of a ReorderedPrivateKey. */
public final class ReorderedKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.reorderedKeyOids. */
    public ReorderedKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.reorderedKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
