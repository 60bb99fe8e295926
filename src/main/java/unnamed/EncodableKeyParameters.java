package unnamed;

/** Parameter set of an EncodablePrivateKey. */
public final class EncodableKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.encodableKeyOids. */
    public EncodableKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.encodableKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
