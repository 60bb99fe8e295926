package unnamed;

/** Parameter set of a SimplePrivateKey. */
public final class SimpleKeyType {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.simpleKeyOids. */
    public SimpleKeyType(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.simpleKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
