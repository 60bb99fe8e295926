package unnamed;

/** Parameter set of a SplitKey; size is the public key length. */
public final class SplitParams extends ParameterSet {
    public final int size;

    public SplitParams(String name, int size, ObjectIdentifier oid) {
        super(name, AlgorithmOids.splitKeyOids, oid);
        this.size = size;
    }
}
