package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class OctetEncodedKey extends KeyBytesPublicKey {
    public OctetEncodedKey(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
