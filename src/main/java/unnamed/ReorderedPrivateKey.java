package unnamed;

/** Private key held as one byte array with its ReorderedKeyParameters set. */
public final class ReorderedPrivateKey extends BaseRequest {
    public final ReorderedKeyParameters parameters;
    public final byte[] keyData;

    public ReorderedPrivateKey(ReorderedKeyParameters parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
