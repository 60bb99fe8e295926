package unnamed;

/** Parameter set of a PolynomialPrivateKey; variant 3 keeps only public bytes and prefix. */
public final class PolynomialKeyParameters {
    public final String name;
    public final int variant;

    /** Registers the set's algorithm identifier in AlgorithmOids.polynomialKeyOids. */
    public PolynomialKeyParameters(String name, int variant, ObjectIdentifier oid) {
        this.name = name;
        this.variant = variant;
        AlgorithmOids.polynomialKeyOids.put(this, oid);
    }

    @Override
    public String toString() {
        return name;
    }
}
