package unnamed;

/**
 * Private key kept as its seed and its expanded encoding; format picks what is written (1 seed,
 * 2 encoding, else both).
 */
public abstract class SeedKey extends EncodedKey {
    public final Object parameters;
    public final byte[] seed;
    public final int format;

    protected SeedKey(Object parameters, byte[] seed, byte[] encoded, int format) {
        super(true, encoded);
        this.parameters = parameters;
        this.seed = seed;
        this.format = format;
    }
}
