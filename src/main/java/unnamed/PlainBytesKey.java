package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class PlainBytesKey extends KeyBytesPublicKey {
    public PlainBytesKey(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
