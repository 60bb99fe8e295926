package unnamed;

/** Key-encapsulation private key kept as seed and expanded encoding. */
public final class SeedFormatPrivateKey extends SeedKey {
    public SeedFormatPrivateKey(Object parameters, byte[] seed, byte[] encoded, int format) {
        super(parameters, seed, encoded, format);
    }
}
