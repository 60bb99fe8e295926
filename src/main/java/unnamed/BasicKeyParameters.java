package unnamed;

/** Parameter set of a BasicPrivateKey. */
public final class BasicKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.basicKeyOids. */
    public BasicKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.basicKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
