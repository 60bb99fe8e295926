package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class OctetBodyKey extends KeyBytesPublicKey {
    public OctetBodyKey(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
