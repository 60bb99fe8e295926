package unnamed;

/** Three-part private key with its public key encoding. */
public final class StructuredPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] firstPart;
    public final byte[] secondPart;
    public final byte[] thirdPart;
    public final byte[] publicKey;

    public StructuredPrivateKey(Object parameters, byte[] firstPart, byte[] secondPart, byte[] thirdPart, byte[] publicKey) {
        super(true);
        this.parameters = parameters;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.thirdPart = thirdPart;
        this.publicKey = publicKey;
    }

    /** The encoding of the matching public key (a copy). */
    public byte[] getPublicKeyBytes() {
        return ViewDialogUtils.cloneBytes(publicKey);
    }
}
