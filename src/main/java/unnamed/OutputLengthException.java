package unnamed;

/** The output buffer of a cipher operation is too short (bcprov's OutputLengthException). */
public final class OutputLengthException extends org.bouncycastle.crypto.OutputLengthException {
    public OutputLengthException(String message) {
        super(message);
    }
}
