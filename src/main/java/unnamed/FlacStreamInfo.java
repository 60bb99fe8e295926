package unnamed;

/**
 * The values of a FLAC STREAMINFO block that frame headers are checked against.
 */
public final class FlacStreamInfo {

    public int minBlockSize;
    public int maxBlockSize;
    public int sampleRate;
    /** The frame header code of {@link #sampleRate}, or -1 when no code stands for it. */
    public int sampleRateCode;
    public int channels;
    public int bitsPerSample;
    /** Samples per channel in the stream, 0 when unknown. */
    public long totalSamples;
}
