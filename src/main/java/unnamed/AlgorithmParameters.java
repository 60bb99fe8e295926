package unnamed;

/** Private key held as one byte array, with its parameter set. */
public final class AlgorithmParameters extends KeyDataPrivateKey {
    public AlgorithmParameters(Object parameters, byte[] keyData) {
        super(parameters, keyData);
    }
}
