package unnamed;

/** Private key held as one byte array; its parameters are a OctetKeyParameters set. */
public final class OctetPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public OctetPrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
