/*
 * Holds a private key as a parameter object, six byte arrays and a public part, stored as given
 * with no checks.
 */
package unnamed;

/** Private key of six byte arrays plus the public part that its public key is built from. */
public final class SixPartPrivateKey extends BaseRequest {
    public final Object parameters;
    public final byte[] firstPart;
    public final byte[] secondPart;
    public final byte[] thirdPart;
    public final byte[] fourthPart;
    public final byte[] fifthPart;
    public final byte[] sixthPart;
    public final byte[] publicPart;

    public SixPartPrivateKey(Object parameters, byte[] firstPart, byte[] secondPart, byte[] thirdPart, byte[] fourthPart, byte[] fifthPart, byte[] sixthPart, byte[] publicPart) {
        super(true);
        this.parameters = parameters;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.thirdPart = thirdPart;
        this.fourthPart = fourthPart;
        this.fifthPart = fifthPart;
        this.sixthPart = sixthPart;
        // None of the arrays is copied, so any later change a caller makes to them shows through
        // this key.
        this.publicPart = publicPart;
    }
}
