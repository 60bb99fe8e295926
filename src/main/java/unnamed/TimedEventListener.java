package unnamed;

/**
 * Callback receiving a long value and a byte buffer for each event.
 */
public interface TimedEventListener {
    void onEvent(long j, ParsableByteArray parsableByteArray);
}
