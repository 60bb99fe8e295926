package unnamed;

/** An immutable run of bytes (the body buffers' byte string); EMPTY holds none. */
public final class ChallengeOptions {
    public static final ChallengeOptions EMPTY = new ChallengeOptions(new byte[0]);

    public final byte[] data;

    public ChallengeOptions(byte[] data) {
        this.data = data;
    }
}
