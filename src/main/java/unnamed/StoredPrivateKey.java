package unnamed;

/** Private key held as one byte array; its parameters are a StoredKeyParameters set. */
public final class StoredPrivateKey extends KeyDataPrivateKey {
    public StoredPrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
