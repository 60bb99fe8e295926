package unnamed;

/** Parameter set of a SeedFormatSigningKey. */
public final class SeedFormatSigningKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.seedFormatSigningKeyOids. */
    public SeedFormatSigningKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.seedFormatSigningKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
