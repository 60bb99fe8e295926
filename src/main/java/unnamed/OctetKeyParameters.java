package unnamed;

/** Parameter set of a OctetPrivateKey. */
public final class OctetKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.octetKeyOids. */
    public OctetKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.octetKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
