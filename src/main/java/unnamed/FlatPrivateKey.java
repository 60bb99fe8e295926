package unnamed;

/** Private key held as one byte array; its parameters are a FlatKeyParameters set. */
public final class FlatPrivateKey extends KeyDataPrivateKey {
    public FlatPrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
