package unnamed;

/** Parameter set of a StructuredPrivateKey. */
public final class StructuredKeyParameters extends ParameterSet {
    public StructuredKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.structuredKeyOids, oid);
    }
}
