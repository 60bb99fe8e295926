package unnamed;

/** Private key held as one byte array with its BasicKeyParameters set. */
public final class BasicPrivateKey extends BaseRequest {
    public final BasicKeyParameters parameters;
    public final byte[] keyData;

    public BasicPrivateKey(BasicKeyParameters parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
