package unnamed;

/** Parameter set of a FourPartPrivateKey. */
public final class FourPartKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.fourPartKeyOids. */
    public FourPartKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.fourPartKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
