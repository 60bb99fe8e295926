package unnamed;

/** Parameter set of an MqomKey. */
public final class MqomParams extends ParameterSet {
    public MqomParams(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.mqomKeyOids, oid);
    }
}
