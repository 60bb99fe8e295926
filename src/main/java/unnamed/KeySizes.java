package unnamed;

/** The length a parameter set's public keys must have. */
public final class KeySizes {
    public final int publicKeyLength;

    public KeySizes(int publicKeyLength) {
        this.publicKeyLength = publicKeyLength;
    }
}
