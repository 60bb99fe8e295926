package unnamed;

/** What ActionConsumer2 passes on to a player's listeners: whether it is playing, and its track selection. */
public final class PlayerSnapshot {
    public boolean playing;
    public State state;
}
