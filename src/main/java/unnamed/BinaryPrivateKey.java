package unnamed;

/** Private key held as one byte array; its parameters are a BinaryKeyParameters set. */
public final class BinaryPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public BinaryPrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
