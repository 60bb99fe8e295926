/*
 * Abstract base for a packet-driven extractor that keeps the parsing, seek and timing fields its
 * subclasses share. It also converts between granule positions and microseconds using sampleRate.
 * Subclasses supply readPacket and findTimestamp.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;

public abstract class BaseExtractor {
    public final ScratchBuffer scratch;
    public Connector trackOutput;
    public int frameIndex;
    public int parserState;
    public boolean seeking;
    public long lastTimeUs;
    public long dataEndPosition;
    public boolean endOfStream;
    public SeekMap2 sampleQueue;
    public AudioSelection packet;
    public TrackSink output;
    public long pendingSeekUs;
    public long sampleTimeUs;

    public abstract boolean readPacket(ParsableByteArray data, long position, AudioSelection holder) throws ParserException;

    public BaseExtractor() {
        this.scratch = new ScratchBuffer();
        this.packet = new AudioSelection(12, false);
    }

    /**
     * Random-accessible input gets state 0, a new AudioSelection(12, false) and end position 0;
     * otherwise only the state changes, to 1, and the current packet holder is kept. Both paths
     * set sampleTimeUs to -1 and pendingSeekUs to 0.
     */
    public void reset(boolean isRandomAccessible) {
        if (isRandomAccessible) {
            this.packet = new AudioSelection(12, false);
            this.dataEndPosition = 0L;
            this.parserState = 0;
        } else {
            this.parserState = 1;
        }
        this.sampleTimeUs = -1L;
        this.pendingSeekUs = 0L;
    }

    public abstract long findTimestamp(ParsableByteArray reader);

    public void setTimestampUs(long startTimeUs) {
        this.pendingSeekUs = startTimeUs;
    }

    /** Granules per second of the stream (its sample rate), set once the headers are read. */
    public int sampleRate;

    /**
     * sampleRate must be nonzero, or the division throws ArithmeticException. Example: at 48000,
     * granule 96000 gives 96000 * 1000000 / 48000 = 2000000 µs.
     */
    public long convertGranuleToTime(long granule) {
        return granule * 1000000L / sampleRate;
    }

    /**
     * The int sampleRate is widened to long before the multiply. Example: 500000 µs at 48000 gives
     * 24000 granules; any remainder is truncated.
     */
    public long convertTimeToGranule(long timeUs) {
        return sampleRate * timeUs / 1000000L;
    }
}
