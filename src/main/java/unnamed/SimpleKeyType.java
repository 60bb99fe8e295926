package unnamed;

/** Parameter set of a SimplePrivateKey. */
public final class SimpleKeyType extends ParameterSet {
    public SimpleKeyType(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.simpleKeyOids, oid);
    }
}
