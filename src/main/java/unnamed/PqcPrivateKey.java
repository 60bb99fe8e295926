package unnamed;

/** Two-part private key with its two-part public key and parameter set. */
public final class PqcPrivateKey extends BaseRequest {
    public final Object parameters;
    public final ValuePair privateValues;
    public final ValuePair publicValues;

    public PqcPrivateKey(Object parameters, ValuePair privateValues, ValuePair publicValues) {
        super(true);
        this.parameters = parameters;
        this.privateValues = privateValues;
        this.publicValues = publicValues;
    }
}
