package unnamed;

/** Private key kept as its seed and its expanded encoding; format picks what is written (1 seed, 2 encoding, else both). */
public final class SeedFormatPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] seed;
    public final byte[] encoded;
    public final int format;

    public SeedFormatPrivateKey(Object parameters, byte[] seed, byte[] encoded, int format) {
        super(true);
        this.parameters = parameters;
        this.seed = seed;
        this.encoded = encoded;
        this.format = format;
    }

    /** The key's full encoding (a copy). */
    public byte[] getEncoded() {
        return ViewDialogUtils.cloneBytes(encoded);
    }
}
