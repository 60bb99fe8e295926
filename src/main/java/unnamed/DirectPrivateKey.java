package unnamed;

/** Private key held as one byte array; its parameters are a DirectKeyParameters set. */
public final class DirectPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public DirectPrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
