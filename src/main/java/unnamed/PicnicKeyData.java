package unnamed;

/** Picnic private key: its encoding (key) with its parameter set (encodedParams). */
public final class PicnicKeyData extends BaseRequest {
    public final Object encodedParams;
    public final byte[] key;

    public PicnicKeyData(Object encodedParams, byte[] key) {
        super(true);
        this.encodedParams = encodedParams;
        this.key = ViewDialogUtils.cloneBytes(key);
    }
}
