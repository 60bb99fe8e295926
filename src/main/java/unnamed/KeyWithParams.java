package unnamed;

/** Public key held as one byte array (params) with its parameter set (keyParams). */
public final class KeyWithParams extends BaseRequest {
    public final byte[] params;
    public final Object keyParams;

    public KeyWithParams(byte[] params, Object keyParams) {
        super(false);
        this.params = params;
        this.keyParams = keyParams;
    }
}
