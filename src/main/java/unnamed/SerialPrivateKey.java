package unnamed;

/** Private key held as one byte array; its parameters are a SerialKeyParameters set. */
public final class SerialPrivateKey extends KeyDataPrivateKey {
    public SerialPrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
