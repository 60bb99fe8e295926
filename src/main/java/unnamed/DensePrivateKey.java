package unnamed;

/** Private key held as one byte array; its parameters are a DenseKeyParameters set. */
public final class DensePrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public DensePrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
