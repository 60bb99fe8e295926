package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class DirectEncodedKey extends Payload {
    public final byte[] keyBytes;

    public DirectEncodedKey(Object params, byte[] keyBytes) {
        super(params, false);
        this.keyBytes = ViewDialogUtils.cloneBytes(keyBytes);
    }
}
