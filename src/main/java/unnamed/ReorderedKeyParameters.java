package unnamed;

/** Parameter set of a ReorderedPrivateKey. */
public final class ReorderedKeyParameters extends ParameterSet {
    public ReorderedKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.reorderedKeyOids, oid);
    }
}
