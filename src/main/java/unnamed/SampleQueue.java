package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The sample buffers of one SonicStream, as interleaved floats: input waiting to be stretched,
 * stretched frames waiting for the rate change, and finished output. Samples come in and go out as
 * 16-bit PCM or as 32-bit floats.
 */
public final class SampleQueue {
    public final SonicStream owner;
    public final int bytesPerSample;
    public float[] input;
    public float[] stretched;
    public float[] output;

    public SampleQueue(SonicStream owner, int bytesPerSample, int initialFrames) {
        this.owner = owner;
        this.bytesPerSample = bytesPerSample;
        int samples = initialFrames * owner.channelCount;
        this.input = new float[samples];
        this.stretched = new float[samples];
        this.output = new float[samples];
    }

    /** Bytes per sample: 2 for 16-bit PCM, 4 for floats. */
    public int getChannelCount() {
        return this.bytesPerSample;
    }

    /** The output samples; the first outputFrameCount frames are ready. */
    public float[] getSamples() {
        return this.output;
    }

    /** Makes room for frameCount more input frames after the pending ones. */
    public void reserveFrames(int frameCount) {
        this.input = grow(this.input, this.owner.pendingInputFrames, frameCount);
    }

    /** Appends the whole frames of byteCount bytes of buffer after the pending input. */
    public void appendBytes(int byteCount, ByteBuffer buffer) {
        int channels = this.owner.channelCount;
        int samples = byteCount / (this.bytesPerSample * channels) * channels;
        int at = this.owner.pendingInputFrames * channels;
        for (int i = 0; i < samples; i++) {
            this.input[at + i] = this.bytesPerSample == 4 ? buffer.getFloat() : buffer.getShort() / 32768f;
        }
    }

    /** Writes frameCount frames of silence into the input from sampleOffset on. */
    public void appendSilence(int sampleOffset, int frameCount) {
        Arrays.fill(this.input, sampleOffset, sampleOffset + frameCount * this.owner.channelCount, 0f);
    }

    /** Writes the first frameCount output frames to buffer in the stream's sample format. */
    public void copyFramesTo(int frameCount, ByteBuffer buffer) {
        int samples = frameCount * this.owner.channelCount;
        for (int i = 0; i < samples; i++) {
            float sample = this.output[i];
            if (this.bytesPerSample == 4) {
                buffer.putFloat(sample);
            } else {
                buffer.putShort((short) Math.max(-32768, Math.min(32767, Math.round(sample * 32768f))));
            }
        }
    }

    /** Drops every queued sample. */
    public void flush() {
        Arrays.fill(this.input, 0f);
        Arrays.fill(this.stretched, 0f);
        Arrays.fill(this.output, 0f);
    }

    /** Returns samples, enlarged if needed to hold usedFrames plus extraFrames frames. */
    public float[] grow(float[] samples, int usedFrames, int extraFrames) {
        int needed = (usedFrames + extraFrames) * this.owner.channelCount;
        if (samples.length >= needed) {
            return samples;
        }
        return Arrays.copyOf(samples, Math.max(needed, samples.length * 2));
    }
}
