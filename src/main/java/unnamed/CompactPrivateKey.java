package unnamed;

/** Private key held as one byte array; its parameters are a CompactKeyParameters set. */
public final class CompactPrivateKey extends KeyDataPrivateKey {
    public CompactPrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
