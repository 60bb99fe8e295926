package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class CompactPublicKey extends KeyBytesPublicKey {
    public CompactPublicKey(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
