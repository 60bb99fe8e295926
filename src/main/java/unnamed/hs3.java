package unnamed;

/**
 * Which parts of a player state update were left out when it was sent: the timeline (a) and the
 * current tracks (b). A part left out is taken from the previous state.
 */
public final class hs3 {
    public final boolean a;
    public final boolean b;

    public hs3(boolean a, boolean b) {
        this.a = a;
        this.b = b;
    }
}
