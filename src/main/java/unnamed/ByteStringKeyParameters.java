package unnamed;

/** Parameter set of a ByteStringPrivateKey. */
public final class ByteStringKeyParameters extends ParameterSet {
    public ByteStringKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.byteStringKeyOids, oid);
    }
}
