package unnamed;

/** A hex string that can't be decoded; cause is the failure met while decoding it. */
public final class HexDecodeException extends IllegalStateException {
    public Throwable cause;

    public HexDecodeException(String message) {
        super(message);
    }

    @Override
    public synchronized Throwable getCause() {
        return cause;
    }
}
