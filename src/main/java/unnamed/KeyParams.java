package unnamed;

/** A key parameter set: the length a secret key must have, and the public key sizes (spec). */
public final class KeyParams {
    public final int secretKeyLength;
    public final KeySizes spec;

    public KeyParams(int secretKeyLength) {
        this(secretKeyLength, null);
    }

    public KeyParams(int secretKeyLength, KeySizes spec) {
        this.secretKeyLength = secretKeyLength;
        this.spec = spec;
    }
}
