package unnamed;

/** Parameter set of a RawKeyWrapper; dimension sizes its vector segment. */
public final class RawKeyType extends ParameterSet {
    public final int dimension;

    public RawKeyType(String name, int dimension, ObjectIdentifier oid) {
        super(name, AlgorithmOids.rawKeyOids, oid);
        this.dimension = dimension;
    }
}
