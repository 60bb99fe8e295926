package unnamed;

/** Parameter set of a SerialPrivateKey. */
public final class SerialKeyParameters {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.serialKeyOids. */
    public SerialKeyParameters(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.serialKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
