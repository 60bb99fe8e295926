package unnamed;

/** Private key kept as its own encoding. */
public final class SelfEncodedPrivateKey extends EncodedKey {
    public final Object parameters;

    public SelfEncodedPrivateKey(Object parameters, byte[] encoded) {
        super(true, encoded);
        this.parameters = parameters;
    }
}
