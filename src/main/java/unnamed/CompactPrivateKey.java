package unnamed;

/** Private key held as one byte array; its parameters are a CompactKeyParameters set. */
public final class CompactPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public CompactPrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
