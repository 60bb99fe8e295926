package unnamed;

/** Hears media events relayed for a window of the playlist. */
public interface RelayListener {
    void onEvent(int windowIndex, EventPayload period, EventExtras data);
}
