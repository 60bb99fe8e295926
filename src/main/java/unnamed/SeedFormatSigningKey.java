package unnamed;

/** Signing private key kept as seed and expanded encoding. */
public final class SeedFormatSigningKey extends SeedKey {
    public SeedFormatSigningKey(Object parameters, byte[] seed, byte[] encoded, int format) {
        super(parameters, seed, encoded, format);
    }
}
