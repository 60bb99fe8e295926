package unnamed;

/** Private key held as one byte array, with its parameter set. */
public final class PrivateKeyParams extends KeyDataPrivateKey {
    public PrivateKeyParams(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
