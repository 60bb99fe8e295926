package unnamed;

/** Parameter set of a OpaquePrivateKey. */
public final class OpaqueKeyParameters extends ParameterSet {
    public OpaqueKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.opaqueKeyOids, oid);
    }
}
