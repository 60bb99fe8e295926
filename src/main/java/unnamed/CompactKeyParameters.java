package unnamed;

/** Parameter set of a CompactPrivateKey. */
public final class CompactKeyParameters extends ParameterSet {
    public CompactKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.compactKeyOids, oid);
    }
}
