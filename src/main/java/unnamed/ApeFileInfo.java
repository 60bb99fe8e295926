/*
 * Holds a parsed Monkey's Audio header with its frame list; ApeSeekMap reads durationUs,
 * sampleRate, blocksPerFrame and frames from it to seek.
 */
package unnamed;

import java.util.List;

/** A Monkey's Audio file's header fields, its duration and its frames ({@link ApeSeekEntry}). */
public final class ApeFileInfo {
    public final int version;
    public final int compressionLevel;
    public final int formatFlags;
    public final int bitsPerSample;
    public final int channelCount;
    public final long sampleRate;
    /**
     * With sampleRate, gives a frame's start time in ApeSeekMap: 73728 blocks at 44100 Hz put
     * frame 3 at 3 × 73728 × 1000000 / 44100 = 5015510 µs.
     */
    public final long blocksPerFrame;
    public final long finalFrameBlocks;
    public final long durationUs;
    /**
     * Raw list whose elements ApeSeekMap casts to ApeSeekEntry, one per frame.
     */
    public final List frames;

    public ApeFileInfo(int version, int compressionLevel, int formatFlags, int bitsPerSample, int channelCount,
            long sampleRate, long blocksPerFrame, long finalFrameBlocks, long durationUs, List frames) {
        this.version = version;
        this.compressionLevel = compressionLevel;
        this.formatFlags = formatFlags;
        this.bitsPerSample = bitsPerSample;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.blocksPerFrame = blocksPerFrame;
        this.finalFrameBlocks = finalFrameBlocks;
        this.durationUs = durationUs;
        this.frames = frames;
    }
}
