package unnamed;

/** Private key held as one byte array, with its parameter set. */
public final class PrivateKeyData extends KeyDataPrivateKey {
    /** The parameter set (the same object as parameters), under the name PublicKeyData uses. */
    public final Object spec;

    public PrivateKeyData(Object parameters, byte[] keyData) {
        super(parameters, keyData);
        this.spec = parameters;
    }
}
