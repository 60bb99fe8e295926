package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class RawBytesKey extends KeyBytesPublicKey {
    public RawBytesKey(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
