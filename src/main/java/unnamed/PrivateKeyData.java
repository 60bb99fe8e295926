package unnamed;

/** Private key held as one byte array, with its parameter set. */
public final class PrivateKeyData extends KeyDataPrivateKey {
    public PrivateKeyData(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
