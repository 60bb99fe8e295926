package unnamed;

/** Parameter set of a SelfEncodedPrivateKey. */
public final class SelfEncodedKeyParameters extends ParameterSet {
    public SelfEncodedKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.selfEncodedKeyOids, oid);
    }
}
