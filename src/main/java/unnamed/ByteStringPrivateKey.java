package unnamed;

/** Private key held as one byte array; its parameters are a ByteStringKeyParameters set. */
public final class ByteStringPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public ByteStringPrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
