package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class OctetEncodedKey extends Payload {
    public final byte[] keyBytes;

    public OctetEncodedKey(Object params, byte[] keyBytes) {
        super(params, false);
        this.keyBytes = ViewDialogUtils.cloneBytes(keyBytes);
    }
}
