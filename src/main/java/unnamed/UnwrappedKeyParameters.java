package unnamed;

/** Parameter set of a UnwrappedPrivateKey. */
public final class UnwrappedKeyParameters extends ParameterSet {
    public UnwrappedKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.unwrappedKeyOids, oid);
    }
}
