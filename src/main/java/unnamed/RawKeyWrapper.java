package unnamed;

/** Private key held as one byte array in segments (see ViewDialogUtils.toPrivateKeyInfo) with its public key. */
public final class RawKeyWrapper extends BaseRequest {
    public final Object parameters;
    public final byte[] keyData;
    public final byte[] publicKey;

    public RawKeyWrapper(Object parameters, byte[] keyData, byte[] publicKey) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
        this.publicKey = publicKey;
    }

    /** The encoding of the matching public key (a copy). */
    public byte[] getPublicKeyBytes() {
        return ViewDialogUtils.cloneBytes(publicKey);
    }
}
