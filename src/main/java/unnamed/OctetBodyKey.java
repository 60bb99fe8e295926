package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class OctetBodyKey extends Payload {
    public final byte[] keyBytes;

    public OctetBodyKey(Object params, byte[] keyBytes) {
        super(params, false);
        this.keyBytes = ViewDialogUtils.cloneBytes(keyBytes);
    }
}
