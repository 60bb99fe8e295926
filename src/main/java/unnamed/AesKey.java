package unnamed;

/** An AES key given by its bytes. */
public final class AesKey extends KeyDescriptor {
    public AesKey(byte[] key) {
        super(key);
    }
}
