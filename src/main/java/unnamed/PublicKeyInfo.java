package unnamed;

/** Public key held as one byte array with its parameter set. */
public final class PublicKeyInfo extends KeyBytesPublicKey {
    public PublicKeyInfo(Object params, byte[] keyBytes) {
        super(params, keyBytes);
    }
}
