package unnamed;

/** Private key held as one byte array; its parameters are a DenseKeyParameters set. */
public final class DensePrivateKey extends KeyDataPrivateKey {
    public DensePrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
