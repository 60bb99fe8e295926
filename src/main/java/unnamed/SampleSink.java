/*
 * Declares reading a sample at a time, flushing up to a time, and skipping samples.
 */
package unnamed;

public interface SampleSink {

    boolean tryRead(ExtractorInput input, long sampleTimeUs);

    void flushUntil(long sampleTimeUs);

    void skipSamples(int lastFlushId, long lastFlushChunkIndex);
}
