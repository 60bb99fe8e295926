package unnamed;

/** A key of a KeyParams parameter set: its bytes, set once the length is checked. */
public final class KeyOption extends Payload {
    public byte[] keyBytes;

    public KeyOption(KeyParams params, boolean isPrivate) {
        super(params, isPrivate);
    }
}
