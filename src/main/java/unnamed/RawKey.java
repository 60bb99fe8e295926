package unnamed;

/** Public key of one hash-based signature tree, kept as its encoding. */
public class RawKey extends EncodedKey {
    public RawKey(byte[] encoded) {
        super(false, encoded);
    }

    /** The key's encoding (a copy). */
    public byte[] encode() {
        return getEncoded();
    }
}
