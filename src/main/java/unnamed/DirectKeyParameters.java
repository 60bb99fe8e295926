package unnamed;

/** Parameter set of a DirectPrivateKey. */
public final class DirectKeyParameters extends ParameterSet {
    public DirectKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.directKeyOids, oid);
    }
}
