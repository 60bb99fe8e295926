package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class KeyHolder2 extends KeyBytesPublicKey {
    public KeyHolder2(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
