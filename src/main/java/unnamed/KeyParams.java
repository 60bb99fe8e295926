package unnamed;

/** A key parameter set as far as its secret keys go: the length a secret key must have. */
public final class KeyParams {
    public final int secretKeyLength;

    public KeyParams(int secretKeyLength) {
        this.secretKeyLength = secretKeyLength;
    }
}
