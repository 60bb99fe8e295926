package unnamed;

/** Private key held as one byte array; its parameters are a PlainKeyParameters set. */
public final class PlainPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public PlainPrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
