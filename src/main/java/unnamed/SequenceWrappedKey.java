package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class SequenceWrappedKey extends Payload {
    public final byte[] keyBytes;

    public SequenceWrappedKey(Object params, byte[] keyBytes) {
        super(params, false);
        this.keyBytes = ViewDialogUtils.cloneBytes(keyBytes);
    }
}
