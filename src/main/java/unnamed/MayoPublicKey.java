package unnamed;

/** The public key whose bytes MayoPrivateKey checks its recomputed public key against. */
public final class MayoPublicKey extends Payload {
    public final byte[] publicKeyBytes;

    public MayoPublicKey(KeyParameters params, byte[] publicKeyBytes) {
        super(params, false);
        this.publicKeyBytes = ByteArrays.cloneBytes(publicKeyBytes);
    }
}
