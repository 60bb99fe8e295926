package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class KeyBytesHolder extends KeyBytesPublicKey {
    public KeyBytesHolder(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
