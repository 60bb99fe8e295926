package unnamed;

/** RawKey under the name the private key encoder uses, read with toByteArray. */
public final class XmssPublicKey extends RawKey {
    public XmssPublicKey(byte[] encoded) {
        super(encoded);
    }

    /** The encoding (a copy). */
    public byte[] toByteArray() {
        return getEncoded();
    }
}
