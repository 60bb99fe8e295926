package unnamed;

/** Private key held as one byte array; its parameters are an OctetKeyParameters set. */
public final class OctetPrivateKey extends KeyDataPrivateKey {
    public OctetPrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
