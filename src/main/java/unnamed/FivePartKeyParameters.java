package unnamed;

/** Parameter set of a FivePartPrivateKey. */
public final class FivePartKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.fivePartKeyOids. */
    public FivePartKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.fivePartKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
