package unnamed;

/** Lattice key-exchange public key held as its encoding. */
public final class SimpleKey extends BaseRequest {
    public final byte[] encodedKey;

    public SimpleKey(byte[] encodedKey) {
        super(false);
        this.encodedKey = encodedKey;
    }
}
