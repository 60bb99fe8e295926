package unnamed;

/** Parameter set of a FlatPrivateKey. */
public final class FlatKeyParameters extends ParameterSet {
    public FlatKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.flatKeyOids, oid);
    }
}
