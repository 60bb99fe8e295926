package unnamed;

/** Private key held as one byte array; its parameters are a ByteStringKeyParameters set. */
public final class ByteStringPrivateKey extends KeyDataPrivateKey {
    public ByteStringPrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
