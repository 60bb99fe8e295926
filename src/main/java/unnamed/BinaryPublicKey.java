package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class BinaryPublicKey extends KeyBytesPublicKey {
    public BinaryPublicKey(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
