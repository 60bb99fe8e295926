package unnamed;

/** Parameter set of a RawKeyWrapper; dimension sizes its vector segment. */
public final class RawKeyType {
    public final String name;
    public final int dimension;

    /** Registers the set's algorithm identifier in AlgorithmOids.rawKeyOids. */
    public RawKeyType(String name, int dimension, ObjectIdentifier oid) {
        this.name = name;
        this.dimension = dimension;
        AlgorithmOids.rawKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
