package unnamed;

/** Public key held as one byte array; its parameter set is an algorithm identifier. */
public final class KeyContainer extends KeyBytesPublicKey {
    public KeyContainer(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
