package unnamed;

/** Parameter set of a PolynomialPrivateKey; variant 3 keeps only public bytes and prefix. */
public final class PolynomialKeyParameters extends ParameterSet {
    public final int variant;

    public PolynomialKeyParameters(String name, int variant, ObjectIdentifier oid) {
        super(name, AlgorithmOids.polynomialKeyOids, oid);
        this.variant = variant;
    }
}
