package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class KeyBytesHolder extends Payload {
    public final byte[] keyBytes;

    public KeyBytesHolder(Object params, byte[] keyBytes) {
        super(params, false);
        this.keyBytes = ViewDialogUtils.cloneBytes(keyBytes);
    }
}
