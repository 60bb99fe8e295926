package unnamed;

/** Private key held as one byte array, with its parameter set. */
public abstract class KeyDataPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    protected KeyDataPrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
