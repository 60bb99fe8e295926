package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class PublicKeyInfo extends Payload {
    public final byte[] keyBytes;

    public PublicKeyInfo(Object params, byte[] keyBytes) {
        super(params, false);
        this.keyBytes = ViewDialogUtils.cloneBytes(keyBytes);
    }
}
