package unnamed;

/** Parameter set of a PlainPrivateKey. */
public final class PlainKeyParameters extends ParameterSet {
    public PlainKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.plainKeyOids, oid);
    }
}
