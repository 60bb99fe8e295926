package unnamed;

/**
 * A key parameter set by its effective bit count, from which the raw private key length follows
 * (11 * 2^(effectiveBits - 5) + 8 bytes, see RawPrivateKeyParams).
 */
public final class KeyParameterSet {
    public final String name;
    public final int effectiveBits;

    public KeyParameterSet(String name, int effectiveBits) {
        this.name = name;
        this.effectiveBits = effectiveBits;
    }
}
