package unnamed;

/** Private key held as one byte array; its parameters are a DirectKeyParameters set. */
public final class DirectPrivateKey extends KeyDataPrivateKey {
    public DirectPrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
