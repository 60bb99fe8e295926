package unnamed;

/**
 * The session's side for platform (media1) controllers: the player they are shown.
 */
public class LegacyStub {
    public IntTarget player;
    /** Sequence number of the last player change. */
    public int playerChangeSeq;
    /** The platform-compatible session platform controllers talk to. */
    public LegacySession sessionCompat;

    /** The session's player changed: platform controllers are shown the new one from now on. */
    public void setPlayer(int seq, IntTarget player) {
        this.playerChangeSeq = seq;
        this.player = player;
    }
}
