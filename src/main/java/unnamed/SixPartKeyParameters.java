package unnamed;

/** Parameter set of a SixPartPrivateKey. */
public final class SixPartKeyParameters extends ParameterSet {
    public SixPartKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.sixPartKeyOids, oid);
    }
}
