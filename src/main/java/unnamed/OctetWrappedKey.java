package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class OctetWrappedKey extends KeyBytesPublicKey {
    public OctetWrappedKey(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
