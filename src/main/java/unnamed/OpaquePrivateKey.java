package unnamed;

/** Private key held as one byte array; its parameters are a OpaqueKeyParameters set. */
public final class OpaquePrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public OpaquePrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
