package unnamed;

/** Parameter set of a AlternatePrivateKey. */
public final class AlternateKeyParameters extends ParameterSet {
    public AlternateKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.alternateKeyOids, oid);
    }
}
