package unnamed;

/** Private key kept as its own encoding, with its EncodableKeyParameters set. */
public final class EncodablePrivateKey extends EncodedKey {
    public final EncodableKeyParameters parameters;

    public EncodablePrivateKey(EncodableKeyParameters parameters, byte[] encoded) {
        super(true, encoded);
        this.parameters = parameters;
    }
}
