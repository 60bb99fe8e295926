package unnamed;

/** Parameter set of an EncodablePrivateKey. */
public final class EncodableKeyParameters extends ParameterSet {
    public EncodableKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.encodableKeyOids, oid);
    }
}
