package unnamed;

/** Private key held as one byte array. */
public final class SimplePrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public SimplePrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
