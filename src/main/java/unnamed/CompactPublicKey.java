package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class CompactPublicKey extends Payload {
    public final byte[] keyBytes;

    public CompactPublicKey(Object params, byte[] keyBytes) {
        super(params, false);
        this.keyBytes = ViewDialogUtils.cloneBytes(keyBytes);
    }
}
