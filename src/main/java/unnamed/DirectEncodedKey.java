package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class DirectEncodedKey extends KeyBytesPublicKey {
    public DirectEncodedKey(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
