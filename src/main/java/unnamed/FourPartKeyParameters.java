package unnamed;

/** Parameter set of a FourPartPrivateKey. */
public final class FourPartKeyParameters extends ParameterSet {
    public FourPartKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.fourPartKeyOids, oid);
    }
}
