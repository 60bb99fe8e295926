package unnamed;

/** Parameter set of a StoredPrivateKey. */
public final class StoredKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.storedKeyOids. */
    public StoredKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.storedKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
