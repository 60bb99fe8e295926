package unnamed;

/** Parameter set of a BasicPrivateKey. */
public final class BasicKeyParameters extends ParameterSet {
    public BasicKeyParameters(String name, ObjectIdentifier oid) {
        super(name, AlgorithmOids.basicKeyOids, oid);
    }
}
