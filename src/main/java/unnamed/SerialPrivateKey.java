package unnamed;

/** Private key held as one byte array; its parameters are a SerialKeyParameters set. */
public final class SerialPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public SerialPrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
