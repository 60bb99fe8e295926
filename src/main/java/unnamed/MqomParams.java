package unnamed;

/** Parameter set of an MqomKey. */
public final class MqomParams {
    public final String name;

    /** Registers the set's algorithm identifier in AlgorithmOids.mqomKeyOids. */
    public MqomParams(String name, ObjectIdentifier oid) {
        this.name = name;
        AlgorithmOids.mqomKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
