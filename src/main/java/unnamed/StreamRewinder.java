package unnamed;

/** Hands its data back from the start for each decode attempt; cleanup frees it when decoding is over. */
public interface StreamRewinder {
    Object resetAndGet() throws java.io.IOException;

    void cleanup();
}
