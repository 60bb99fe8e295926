package unnamed;

/** Private key held as one byte array. */
public final class SimplePrivateKey extends KeyDataPrivateKey {
    public SimplePrivateKey(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
