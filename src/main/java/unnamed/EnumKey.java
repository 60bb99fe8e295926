package unnamed;

/** Parameter set of a two-part private key (PqcPrivateKey). */
public final class EnumKey extends ParameterSet {
    public EnumKey(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.pqcOids, oid);
    }
}
