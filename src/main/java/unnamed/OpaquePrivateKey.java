package unnamed;

/** Private key held as one byte array; its parameters are an OpaqueKeyParameters set. */
public final class OpaquePrivateKey extends KeyDataPrivateKey {
    public OpaquePrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
