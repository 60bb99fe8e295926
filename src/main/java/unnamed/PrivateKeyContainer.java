package unnamed;

/** Hash-tree signature private key: the tree digest name ("SHA-256" or "SHA3-256") and the key bytes. */
public final class PrivateKeyContainer extends BaseRequest {
    public final String keyType;
    public final byte[] keyBytes;

    public PrivateKeyContainer(String keyType, byte[] keyBytes) {
        super(true);
        this.keyType = keyType;
        this.keyBytes = keyBytes;
    }
}
