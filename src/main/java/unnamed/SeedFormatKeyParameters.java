package unnamed;

/** Parameter set of a SeedFormatPrivateKey. */
public final class SeedFormatKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.seedFormatKeyOids. */
    public SeedFormatKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.seedFormatKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
