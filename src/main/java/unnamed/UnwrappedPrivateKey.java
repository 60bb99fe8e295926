package unnamed;

/** Private key held as one byte array; its parameters are a UnwrappedKeyParameters set. */
public final class UnwrappedPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public UnwrappedPrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
