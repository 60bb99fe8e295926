package unnamed;

/** Public key held as one byte array, with its parameter set (params). */
public abstract class KeyBytesPublicKey extends Payload {
    public final byte[] keyBytes;

    protected KeyBytesPublicKey(Object params, byte[] keyBytes) {
        super(params, false);
        this.keyBytes = ViewDialogUtils.cloneBytes(keyBytes);
    }
}
