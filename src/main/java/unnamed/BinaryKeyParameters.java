package unnamed;

/** Parameter set of a BinaryPrivateKey. */
public final class BinaryKeyParameters extends ParameterSet {
    public BinaryKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.binaryKeyOids, oid);
    }
}
