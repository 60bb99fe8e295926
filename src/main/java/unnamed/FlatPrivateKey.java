package unnamed;

/** Private key held as one byte array; its parameters are a FlatKeyParameters set. */
public final class FlatPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public FlatPrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
