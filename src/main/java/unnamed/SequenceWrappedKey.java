package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class SequenceWrappedKey extends KeyBytesPublicKey {
    public SequenceWrappedKey(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
