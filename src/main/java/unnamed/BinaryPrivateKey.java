package unnamed;

/** Private key held as one byte array; its parameters are a BinaryKeyParameters set. */
public final class BinaryPrivateKey extends KeyDataPrivateKey {
    public BinaryPrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
