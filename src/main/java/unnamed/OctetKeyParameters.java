package unnamed;

/** Parameter set of a OctetPrivateKey. */
public final class OctetKeyParameters extends ParameterSet {
    public OctetKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.octetKeyOids, oid);
    }
}
