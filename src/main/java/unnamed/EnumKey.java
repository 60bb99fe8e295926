package unnamed;

/** Parameter set of a two-part private key (PqcPrivateKey). */
public final class EnumKey {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.pqcOids. */
    public EnumKey(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.pqcOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
