package unnamed;

/** A cipher or key-derivation step cannot go on (misaligned data, exhausted counter). */
public final class CryptoException extends org.bouncycastle.crypto.RuntimeCryptoException {
    public CryptoException(String message) {
        super(message);
    }
}
