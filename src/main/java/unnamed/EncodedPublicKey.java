package unnamed;

public final class EncodedPublicKey extends Payload {
    public final byte[] encodedKey;

    public EncodedPublicKey(KeyInfo keyInfo, byte[] keyData, int length) {
        super(keyInfo, false);
        int shift = 10 - keyInfo.level;
        // the expected key size depends on the key level
        int expectedLength = (1 >> shift) * 842 + ((2 >> shift) * 574 + 450);
        // Level 10 expects 2440 bytes, level 9 expects 1024, and levels 8 and below expect 450.
        if (length != expectedLength) {
            Log2.fail("'len' does not match public key size");
            throw null;
        }
        this.encodedKey = ViewDialogUtils.copyByteRange(keyData, 0, length);
    }

    /** The whole of keyData is the key. */
    public EncodedPublicKey(KeyInfo keyInfo, byte[] keyData) {
        this(keyInfo, keyData, keyData.length);
    }
}
