package unnamed;

/** Private key held as one byte array with its AlternateKeyParameters set. */
public final class AlternatePrivateKey extends BaseRequest {
    public final AlternateKeyParameters parameters;
    public final byte[] keyData;

    public AlternatePrivateKey(AlternateKeyParameters parameters, byte[] keyData) {
        super(true);
        this.parameters = parameters;
        this.keyData = keyData;
    }
}
