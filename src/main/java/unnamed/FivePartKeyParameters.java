package unnamed;

/** Parameter set of a FivePartPrivateKey. */
public final class FivePartKeyParameters extends ParameterSet {
    public FivePartKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.fivePartKeyOids, oid);
    }
}
