package unnamed;

/** Sets up the elapsed-time clock once, and frees what it holds. */
public interface ClockInitializer {
    void initElapsedClock();

    void releaseResources();
}
