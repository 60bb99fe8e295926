package unnamed;

/**
 * A key parameter set by its effective bit count, from which the raw private key length follows
 * (11 * 2^(effectiveBits - 5) + 8 bytes, see RawPrivateKeyParams).
 */
public final class KeyParameterSet {
    public final int effectiveBits;

    public KeyParameterSet(int effectiveBits) {
        this.effectiveBits = effectiveBits;
    }
}
