package unnamed;

/** Private key held as one byte array; its parameters are a PlainKeyParameters set. */
public final class PlainPrivateKey extends KeyDataPrivateKey {
    public PlainPrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
