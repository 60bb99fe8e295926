package unnamed;

/** Hash-tree signature public key: the tree digest name ("SHA-256" or "SHA3-256") and the key encoding. */
public final class PublicKeyContainer extends BaseRequest {
    public final String parameters;
    public final byte[] encodedKey;

    public PublicKeyContainer(String parameters, byte[] encodedKey) {
        super(false);
        this.parameters = parameters;
        this.encodedKey = encodedKey;
    }
}
