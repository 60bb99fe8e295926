package unnamed;

/**
 * What the header of one audio sync frame tells: its sample rate, its size in bytes including the
 * header, and the number of samples it holds (0 when the rate index is not known).
 */
public final class AacFrameInfo {
    public final int sampleRate;
    public final int frameSize;
    public final int sampleCount;

    public AacFrameInfo(int sampleRate, int frameSize, int sampleCount) {
        this.sampleRate = sampleRate;
        this.frameSize = frameSize;
        this.sampleCount = sampleCount;
    }
}
