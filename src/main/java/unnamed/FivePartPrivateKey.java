/*
 * Holds a private key as a parameters object and five byte arrays; it adds no methods or checks of
 * its own.
 */
package unnamed;

/** Private key of five byte arrays. */
public final class FivePartPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] firstPart;
    public final byte[] secondPart;
    public final byte[] thirdPart;
    public final byte[] fourthPart;
    public final byte[] fifthPart;

    /**
     * Each array is stored as passed, without null checks or copying, so changing a caller's array
     * later also changes this key.
     */
    public FivePartPrivateKey(Object parameters, byte[] firstPart, byte[] secondPart, byte[] thirdPart, byte[] fourthPart, byte[] fifthPart) {
        super(true);
        this.parameters = parameters;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.thirdPart = thirdPart;
        this.fourthPart = fourthPart;
        this.fifthPart = fifthPart;
    }
}
