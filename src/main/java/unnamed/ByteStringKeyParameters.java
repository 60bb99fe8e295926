package unnamed;

/** Parameter set of a ByteStringPrivateKey. */
public final class ByteStringKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.byteStringKeyOids. */
    public ByteStringKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.byteStringKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
