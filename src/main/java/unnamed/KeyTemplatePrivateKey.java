/*
 * Holds a private key as its parameter set plus two ValuePair halves, passing true to BaseRequest
 * where the public-key classes pass false.
 */
package unnamed;

/** Four-part private key whose parameters are a KeyTemplates set. */
public final class KeyTemplatePrivateKey extends BaseRequest {
    public final Object parameters;
    public final ValuePair leadingParts;
    public final ValuePair trailingParts;

    public KeyTemplatePrivateKey(Object parameters, ValuePair leadingParts, ValuePair trailingParts) {
        super(true);
        this.parameters = parameters;
        this.leadingParts = leadingParts;
        this.trailingParts = trailingParts;
    }
}
