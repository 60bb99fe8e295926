package unnamed;

/** Private key held as one byte array; its parameters are an UnwrappedKeyParameters set. */
public final class UnwrappedPrivateKey extends KeyDataPrivateKey {
    public UnwrappedPrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
