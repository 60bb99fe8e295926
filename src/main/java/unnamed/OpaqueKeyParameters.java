package unnamed;

/** Parameter set of a OpaquePrivateKey. */
public final class OpaqueKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.opaqueKeyOids. */
    public OpaqueKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.opaqueKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
