package unnamed;

/**
 * Private key of a multi-level hash-based signature tree: level count, encoding and the top public
 * key.
 */
public final class XmssMtPrivateKey extends EncodedKey {
    public final int levels;
    public final XmssPublicKey publicKey;

    public XmssMtPrivateKey(int levels, byte[] encoded, XmssPublicKey publicKey) {
        super(true, encoded);
        this.levels = levels;
        this.publicKey = publicKey;
    }

    /** The public side of the key: the level count and the top-level public key. */
    public PublicKeys getKeys() {
        return new PublicKeys(levels, publicKey);
    }

    /** Public side of a multi-level key. */
    public static final class PublicKeys {
        public final int levels;
        public final XmssPublicKey publicKey;

        public PublicKeys(int levels, XmssPublicKey publicKey) {
            this.levels = levels;
            this.publicKey = publicKey;
        }
    }
}
