package unnamed;

/** Parameter set of a SerialPrivateKey. */
public final class SerialKeyParameters extends ParameterSet {
    public SerialKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.serialKeyOids, oid);
    }
}
