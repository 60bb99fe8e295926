package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class WrappedKeyBytes extends KeyBytesPublicKey {
    public WrappedKeyBytes(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
