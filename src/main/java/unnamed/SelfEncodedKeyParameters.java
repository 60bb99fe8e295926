package unnamed;

/** Parameter set of a SelfEncodedPrivateKey. */
public final class SelfEncodedKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.selfEncodedKeyOids. */
    public SelfEncodedKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.selfEncodedKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
