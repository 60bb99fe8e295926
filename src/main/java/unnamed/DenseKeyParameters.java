package unnamed;

/** Parameter set of a DensePrivateKey. */
public final class DenseKeyParameters extends ParameterSet {
    public DenseKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.denseKeyOids, oid);
    }
}
