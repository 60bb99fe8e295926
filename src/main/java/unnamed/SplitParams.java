package unnamed;

/** Parameter set of a SplitKey; size is the public key length. */
public final class SplitParams {
    public final String name;
    public final int size;

    /** Registers the set's algorithm identifier in AlgorithmOids.splitKeyOids. */
    public SplitParams(String name, int size, ObjectIdentifier oid) {
        this.name = name;
        this.size = size;
        AlgorithmOids.splitKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
