package unnamed;

/** Parameter set of a StoredPrivateKey. */
public final class StoredKeyParameters extends ParameterSet {
    public StoredKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.storedKeyOids, oid);
    }
}
