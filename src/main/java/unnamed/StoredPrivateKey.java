package unnamed;

/** Private key held as one byte array; its parameters are a StoredKeyParameters set. */
public final class StoredPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;

    public StoredPrivateKey(Object parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
