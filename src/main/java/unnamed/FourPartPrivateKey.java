/*
 * Holds a private key as four caller-supplied byte arrays and an untyped parameters object, all
 * fixed at construction. The arrays are kept by reference, not copied, so later changes made by
 * the caller show through.
 */
package unnamed;

/** Private key of four byte arrays. */
public final class FourPartPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] firstPart;
    public final byte[] secondPart;
    public final byte[] thirdPart;
    public final byte[] fourthPart;

    public FourPartPrivateKey(Object parameters, byte[] firstPart, byte[] secondPart, byte[] thirdPart, byte[] fourthPart) {
        super(true);
        this.parameters = parameters;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.thirdPart = thirdPart;
        this.fourthPart = fourthPart;
    }
}
