package unnamed;

/** Public key held as its seed. */
public final class SeededKey extends Payload {
    public final byte[] seed;

    public SeededKey(Object params, byte[] seed) {
        super(params, false);
        this.seed = ViewDialogUtils.cloneBytes(seed);
    }
}
