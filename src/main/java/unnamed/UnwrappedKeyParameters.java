package unnamed;

/** Parameter set of a UnwrappedPrivateKey. */
public final class UnwrappedKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.unwrappedKeyOids. */
    public UnwrappedKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.unwrappedKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
