package unnamed;

/**
 * A pitch-synchronous time stretch with a rate change after it, for interleaved PCM. Input is cut
 * into pitch periods found by the average magnitude difference; to speed up a period is dropped by
 * cross-fading it into the next, to slow down one is repeated the same way. The stretched frames
 * are then resampled by linear interpolation. Stretching by speed / pitch and resampling by
 * rate * pitch changes the pitch by pitch and the duration by 1 / speed.
 */
public final class SonicStream {
    public static final int MIN_PITCH_HZ = 65;
    public static final int MAX_PITCH_HZ = 400;
    /** The pitch search looks at every n-th frame so that it runs at about this rate. */
    public static final int SEARCH_RATE_HZ = 4000;

    public final int inputSampleRate;
    public final int channelCount;
    public final float speed;
    public final float pitch;
    /** Input rate over output rate. */
    public final float rate;
    public final int minPeriod;
    public final int maxPeriod;
    /** Input frames one step of the stretch needs ahead of its position: two of the longest periods. */
    public final int padFrames;
    public final SampleQueue sampleQueue;

    public int pendingInputFrames;
    public int outputFrameCount;
    /** Stretched frames waiting for the rate change. */
    public int extraFrames;
    public int oldRatePosition;
    public int newRatePosition;
    /** Input frames still to copy unchanged after the last dropped or repeated period. */
    public int startOffset;
    public int previousPeriod;
    /** The part of a frame that the last stretch step could not emit, carried to the next. */
    public double fractionalCarry;

    public SonicStream(int inputSampleRate, int channelCount, float speed, float pitch, int outputSampleRate, boolean floatSamples) {
        this.inputSampleRate = inputSampleRate;
        this.channelCount = channelCount;
        this.speed = speed;
        this.pitch = pitch;
        this.rate = (float) inputSampleRate / outputSampleRate;
        this.minPeriod = inputSampleRate / MAX_PITCH_HZ;
        this.maxPeriod = inputSampleRate / MIN_PITCH_HZ;
        this.padFrames = 2 * this.maxPeriod;
        this.sampleQueue = new SampleQueue(this, floatSamples ? 4 : 2, this.padFrames);
    }

    /** Turns as much pending input as possible into output. */
    public void processPending() {
        int firstNewOutput = this.outputFrameCount;
        float stretch = this.speed / this.pitch;
        float resample = this.rate * this.pitch;
        if (stretch > 1.00001f || stretch < 0.99999f) {
            changeSpeed(stretch);
        } else {
            appendOutput(this.sampleQueue.input, 0, this.pendingInputFrames);
            this.pendingInputFrames = 0;
        }
        if (resample != 1f) {
            // The frames just made go through the rate change instead of straight to the output.
            int frames = this.outputFrameCount - firstNewOutput;
            SampleQueue queue = this.sampleQueue;
            queue.stretched = queue.grow(queue.stretched, this.extraFrames, frames);
            System.arraycopy(queue.output, firstNewOutput * this.channelCount, queue.stretched,
                    this.extraFrames * this.channelCount, frames * this.channelCount);
            this.outputFrameCount = firstNewOutput;
            this.extraFrames += frames;
            changeRate(resample);
        }
    }

    private void changeSpeed(float stretch) {
        if (this.pendingInputFrames < this.padFrames) {
            return;
        }
        float[] input = this.sampleQueue.input;
        int position = 0;
        do {
            if (this.startOffset > 0) {
                int frames = Math.min(this.padFrames, this.startOffset);
                appendOutput(input, position, frames);
                this.startOffset -= frames;
                position += frames;
            } else {
                int period = findPeriod(input, position);
                if (stretch > 1f) {
                    position += period + skipPeriod(input, position, stretch, period);
                } else {
                    position += repeatPeriod(input, position, stretch, period);
                }
            }
        } while (position + this.padFrames <= this.pendingInputFrames);
        int left = this.pendingInputFrames - position;
        System.arraycopy(input, position * this.channelCount, input, 0, left * this.channelCount);
        this.pendingInputFrames = left;
    }

    /** The pitch period at position, in frames: the shift whose average difference is smallest. */
    private int findPeriod(float[] input, int position) {
        int step = this.inputSampleRate > SEARCH_RATE_HZ ? this.inputSampleRate / SEARCH_RATE_HZ : 1;
        int bestPeriod = this.maxPeriod;
        double bestDiff = Double.MAX_VALUE;
        for (int period = this.minPeriod; period <= this.maxPeriod; period++) {
            double diff = 0;
            int count = 0;
            for (int i = 0; i < period; i += step) {
                diff += Math.abs(mono(input, position + i) - mono(input, position + i + period));
                count++;
            }
            double average = diff / count;
            if (average < bestDiff) {
                bestDiff = average;
                bestPeriod = period;
            }
        }
        this.previousPeriod = bestPeriod;
        return bestPeriod;
    }

    private float mono(float[] samples, int frame) {
        float sum = 0;
        for (int c = 0; c < this.channelCount; c++) {
            sum += samples[frame * this.channelCount + c];
        }
        return sum / this.channelCount;
    }

    /** Fades period frames into the next period and outputs the result; returns the frames output. */
    private int skipPeriod(float[] input, int position, float stretch, int period) {
        double exact;
        if (stretch >= 2f) {
            exact = period / (stretch - 1f) + this.fractionalCarry;
        } else {
            exact = period + this.fractionalCarry;
            this.startOffset = (int) (period * (2f - stretch) / (stretch - 1f));
        }
        int frames = (int) exact;
        this.fractionalCarry = exact - frames;
        crossFade(frames, input, position, position + period);
        return frames;
    }

    /** Outputs one period unchanged, then that period again faded into the next; returns the input frames used. */
    private int repeatPeriod(float[] input, int position, float stretch, int period) {
        double exact;
        if (stretch < 0.5f) {
            exact = period * stretch / (1f - stretch) + this.fractionalCarry;
        } else {
            exact = period + this.fractionalCarry;
            this.startOffset = (int) (period * (2f * stretch - 1f) / (1f - stretch));
        }
        int frames = (int) exact;
        this.fractionalCarry = exact - frames;
        appendOutput(input, position, period);
        crossFade(frames, input, position + period, position);
        return frames;
    }

    /** Outputs frames frames fading from the input at fadeOut to the input at fadeIn. */
    private void crossFade(int frames, float[] input, int fadeOut, int fadeIn) {
        SampleQueue queue = this.sampleQueue;
        queue.output = queue.grow(queue.output, this.outputFrameCount, frames);
        int at = this.outputFrameCount * this.channelCount;
        for (int i = 0; i < frames; i++) {
            float in = frames > 1 ? (float) i / (frames - 1) : 1f;
            for (int c = 0; c < this.channelCount; c++) {
                float down = input[(fadeOut + i) * this.channelCount + c];
                float up = input[(fadeIn + i) * this.channelCount + c];
                queue.output[at++] = down * (1f - in) + up * in;
            }
        }
        this.outputFrameCount += frames;
    }

    private void appendOutput(float[] samples, int fromFrame, int frames) {
        SampleQueue queue = this.sampleQueue;
        queue.output = queue.grow(queue.output, this.outputFrameCount, frames);
        System.arraycopy(samples, fromFrame * this.channelCount, queue.output,
                this.outputFrameCount * this.channelCount, frames * this.channelCount);
        this.outputFrameCount += frames;
    }

    /**
     * Resamples the stretched frames by linear interpolation. The rates are kept as a pair of whole
     * numbers (halved while large) and the positions count frames within one cycle of them.
     */
    private void changeRate(float resample) {
        int newRate = (int) (this.inputSampleRate / resample);
        int oldRate = this.inputSampleRate;
        while (newRate > 16384 || oldRate > 16384) {
            newRate /= 2;
            oldRate /= 2;
        }
        if (this.extraFrames <= 1) {
            return;
        }
        SampleQueue queue = this.sampleQueue;
        float[] stretched = queue.stretched;
        int position = 0;
        for (; position < this.extraFrames - 1; position++) {
            while ((long) (this.oldRatePosition + 1) * newRate > (long) this.newRatePosition * oldRate) {
                queue.output = queue.grow(queue.output, this.outputFrameCount, 1);
                long at = (long) this.newRatePosition * oldRate;
                long left = (long) this.oldRatePosition * newRate;
                long right = (long) (this.oldRatePosition + 1) * newRate;
                float weight = (float) (right - at) / (right - left);
                for (int c = 0; c < this.channelCount; c++) {
                    float a = stretched[position * this.channelCount + c];
                    float b = stretched[(position + 1) * this.channelCount + c];
                    queue.output[this.outputFrameCount * this.channelCount + c] = a * weight + b * (1f - weight);
                }
                this.newRatePosition++;
                this.outputFrameCount++;
            }
            this.oldRatePosition++;
            if (this.oldRatePosition == oldRate) {
                this.oldRatePosition = 0;
                this.newRatePosition = 0;
            }
        }
        int left = this.extraFrames - position;
        System.arraycopy(stretched, position * this.channelCount, stretched, 0, left * this.channelCount);
        this.extraFrames = left;
    }
}
