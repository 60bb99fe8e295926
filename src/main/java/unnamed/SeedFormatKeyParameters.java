package unnamed;

/** Parameter set of a SeedFormatPrivateKey. */
public final class SeedFormatKeyParameters extends ParameterSet {
    public SeedFormatKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.seedFormatKeyOids, oid);
    }
}
