/*
 * Feeds PCM bytes into a SonicStream and hands back its processed frames. process records the
 * input format plus a matching output format and sets pendingConfigure. setListener then adopts
 * those formats and builds a fresh SonicStream or resets the existing one. setBuffer appends input
 * and runs processing, getBuffer copies ready output into a reused direct buffer, and flush pads
 * with silence to drain the stream. inputBytes and outputBytes let adjustOffset map time offsets
 * between input and output.
 */
package unnamed;

import androidx.media3.common.audio.AudioProcessor;
import java.math.RoundingMode;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SonicAudioProcessor implements BufferProcessor {
    /**
     * Reused as the output buffer and reallocated only when it is too small for the pending
     * output.
     */
    public ByteBuffer inputBuffer;
    /**
     * Counts the bytes accepted since the last setListener or reset, and feeds adjustOffset.
     */
    public long inputBytes;
    public AudioProcessor.AudioFormat inputFormat;

    public boolean inputEnded;
    public AudioProcessor.AudioFormat outputFormat;
    public ByteBuffer outputBuffer;
    public long outputBytes;
    public float playbackSpeed;
    /**
     * Set by process. When it is true, setListener builds a new SonicStream instead of resetting
     * the current one.
     */
    public boolean pendingConfigure;
    public SonicStream sonicStream;
    public AudioProcessor.AudioFormat activeInputFormat;
    public float pitch;
    public AudioProcessor.AudioFormat activeOutputFormat;

  @Override
  public boolean hasOutput() {
    // Returns true only after flush has ended the input and the stream holds no pending output, or
    // when there is no stream.
    if (!inputEnded) {
      return false;
    }
    SonicStream sonicStream = this.sonicStream;
    if (sonicStream != null) {
      Checks.checkState(sonicStream.outputFrameCount >= 0);
      int outputSamples = sonicStream.outputFrameCount * sonicStream.channelCount;
      if (sonicStream.sampleQueue.getChannelCount() * outputSamples != 0) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean isFinished() {
    // Requires a set output rate plus a speed or pitch at least 0.0001 away from 1, or output and
    // input rates that differ. Example: speed 1.5 gives true, and speed 1.00005 with pitch 1 and
    // equal rates gives false.
    if (outputFormat.sampleRate != -1
        && (!(Math.abs(playbackSpeed - 1f) < 0.0001f)
            || !(Math.abs(pitch - 1f) < 0.0001f)
            || outputFormat.sampleRate != inputFormat.sampleRate)) {
      return true;
    }
    return false;
  }

  @Override
  public ByteBuffer getBuffer() {
    SonicStream sonicStream = this.sonicStream;

    if (sonicStream != null) {
      SampleQueue sampleQueue = sonicStream.sampleQueue;
      int channelCount = sonicStream.channelCount;
      Checks.checkState(sonicStream.outputFrameCount >= 0);
      int outputSamples = sonicStream.outputFrameCount * channelCount;
      int outputSize = sampleQueue.getChannelCount() * outputSamples;

      // Output is copied only when the stream holds pending frames. Otherwise the call returns
      // whatever outputBuffer holds.
      if (outputSize > 0) {
        if (inputBuffer.capacity() < outputSize) {
          inputBuffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
            } else {
          ((Buffer) inputBuffer).clear();
        }

        ByteBuffer buffer = inputBuffer;
        Checks.checkState(sonicStream.outputFrameCount >= 0);
        // The frame count is capped by the room left in the buffer. Because the buffer was sized
        // to outputSize, all pending frames normally fit.
        int framesToRead =
            Math.min(buffer.remaining() / (sampleQueue.getChannelCount() * channelCount), sonicStream.outputFrameCount);
        sampleQueue.copyFramesTo(framesToRead, buffer);
        sonicStream.outputFrameCount -= framesToRead;
        // Move the frames that were not read to the start of the queue
        System.arraycopy(
            sampleQueue.getSamples(), framesToRead * channelCount,
            sampleQueue.getSamples(), 0, sonicStream.outputFrameCount * channelCount);
        ((Buffer) inputBuffer).flip();
        outputBytes += (long) outputSize;
        outputBuffer = inputBuffer;
      }
    }

    // Each output buffer is handed out once, and the next call returns EMPTY_BUFFER until new
    // frames arrive.
    ByteBuffer temp = outputBuffer;
    outputBuffer = BufferProcessor.EMPTY_BUFFER;
    return temp;
  }

  @Override
  public void setListener(
      TimePosition streamMetrics) {
    // The formats are taken from process, and the stream is rebuilt or reset, only when isFinished
    // is true. The counters and the input-ended flag are cleared in every case.
    if (isFinished()) {
      activeInputFormat = inputFormat;
      activeOutputFormat = outputFormat;
      if (pendingConfigure) {
        sonicStream =
            new SonicStream(
                activeInputFormat.sampleRate,
                activeInputFormat.channelCount,
                playbackSpeed,
                pitch,
                activeOutputFormat.sampleRate,
                activeInputFormat.encoding == 4);
      } else if (sonicStream != null) {
        // Clears all progress and positions, and empties the sample queue, while the stream keeps
        // its speed, pitch and rates.
        sonicStream.pendingInputFrames = 0;
        sonicStream.outputFrameCount = 0;
        sonicStream.extraFrames = 0;
        sonicStream.oldRatePosition = 0;
        sonicStream.newRatePosition = 0;
        sonicStream.startOffset = 0;
        sonicStream.previousPeriod = 0;
        sonicStream.fractionalCarry = 0.0;
        sonicStream.sampleQueue.flush();
      }
    }
    outputBuffer = BufferProcessor.EMPTY_BUFFER;
    inputBytes = 0;
    outputBytes = 0;
    inputEnded = false;
  }

  @Override
  public void setBuffer(ByteBuffer inputBuffer) {
    // Empty input is ignored, and it does not count toward inputBytes.
    if (!inputBuffer.hasRemaining()) {
      return;
    }

    // Needs the SonicStream that setListener creates, so process and setListener must come first.
    SonicStream sonicStream = this.sonicStream;

    int remaining = inputBuffer.remaining();
    inputBytes += (long) remaining;

    int bytesToWrite = inputBuffer.remaining();
    SampleQueue sampleQueue = sonicStream.sampleQueue;
    // Example: if sampleQueue.getChannelCount() is 2 and channelCount is 2, each frame takes 4
    // bytes, so 4096 bytes give 1024 frames.
    int frameCount = bytesToWrite / (sampleQueue.getChannelCount() * sonicStream.channelCount);
    sampleQueue.reserveFrames(frameCount);
    sampleQueue.appendBytes(bytesToWrite, inputBuffer);
    sonicStream.pendingInputFrames += frameCount;
    sonicStream.processPending();
  }

  @Override
  public AudioProcessor.AudioFormat process(AudioProcessor.AudioFormat audioFormat)
      throws AudioProcessor.UnhandledAudioFormatException {
    // Only encodings 2 and 4 are accepted; any other throws AudioProcessor.UnhandledAudioFormatException.
    if (audioFormat.encoding != 2
        && audioFormat.encoding != 4) {
      throw new AudioProcessor.UnhandledAudioFormatException(audioFormat);
    }

    // The output rate is copied from the input, so after process isFinished can turn true only
    // through speed or pitch.
    int outSampleRateHz = audioFormat.sampleRate;

    inputFormat = audioFormat;
    outputFormat = new AudioProcessor.AudioFormat(outSampleRateHz, audioFormat.channelCount, audioFormat.encoding);
    pendingConfigure = true;
    return outputFormat;
  }

  @Override
  public void flush() {
    if (sonicStream != null) {

      int inputFrameCount =
          sonicStream.pendingInputFrames;
      float effectiveSpeed = sonicStream.speed;
      float effectivePitch = sonicStream.pitch;
      double effectiveRate = sonicStream.rate * effectivePitch;

      int periodBeforePitch = inputFrameCount - sonicStream.startOffset;
      // Estimates the total output this flush should leave. Example: speed 2, pitch 1, rate 1,
      // 1000 pending frames and zero offset, carry and extra frames give 500 more frames once 0.5
      // is added and the result truncated.
      double estimatedPeriod = (double) periodBeforePitch / (effectiveSpeed / effectivePitch);
      double totalEstimate = sonicStream.startOffset + estimatedPeriod
          + sonicStream.fractionalCarry + sonicStream.extraFrames;
      int finalOutputFrames = sonicStream.outputFrameCount + (int) (totalEstimate / effectiveRate + 0.5);

      sonicStream.fractionalCarry = 0;

      SampleQueue sampleQueue = sonicStream.sampleQueue;
      int paddingFrames = sonicStream.padFrames;
      // Twice padFrames of silence is appended so that processing can push the last real frames
      // out.
      int totalSilence = paddingFrames * 2;

      sampleQueue.reserveFrames(inputFrameCount + totalSilence);
      sampleQueue.appendSilence(inputFrameCount * sonicStream.channelCount, totalSilence);

      sonicStream.pendingInputFrames += totalSilence;

      sonicStream.processPending();

      // Any output that the silence added beyond the estimate is cut off, and the count never
      // drops below 0.
      if (sonicStream.outputFrameCount > finalOutputFrames) {
        sonicStream.outputFrameCount = Math.max(finalOutputFrames, 0);
      }

      sonicStream.pendingInputFrames = 0;
      sonicStream.startOffset = 0;
      sonicStream.extraFrames = 0;
    }
    // Set even when there is no stream, so hasOutput then reports true at once.
    inputEnded = true;
  }

  @Override
  public long adjustOffset(long startOffsetUs) {
    // Until 1024 output bytes exist, the offset is scaled by playbackSpeed alone. Example:
    // 1,000,000 µs at speed 2 gives 500,000.
    if (outputBytes >= 1024) {
        long totalInputBytes = this.inputBytes;
        SonicStream sonicStream = this.sonicStream;
        int unusedSamples = sonicStream.pendingInputFrames * sonicStream.channelCount;
        // Total input minus the bytes still pending in the stream, which is the input already
        // processed.
        long unusedBytes = totalInputBytes - (unusedSamples * sonicStream.sampleQueue.getChannelCount());

      int outputSampleRateHz = activeOutputFormat.sampleRate;
      int inputSampleRateHz = activeInputFormat.sampleRate;

      // Passes startOffsetUs, outputBytes and the processed input bytes to scaleWithRounding,
      // rounding down. When the rates differ, each byte count is multiplied by the other side's
      // rate first.
      return outputSampleRateHz == inputSampleRateHz
            ? Constants.scaleWithRounding(startOffsetUs, outputBytes, unusedBytes, RoundingMode.DOWN)
            : Constants.scaleWithRounding(
                    startOffsetUs, outputBytes * inputSampleRateHz, unusedBytes * outputSampleRateHz, RoundingMode.DOWN);
      }
    return (long) ((double) startOffsetUs / playbackSpeed);
  }

  @Override
  public void reset() {
    // Returns to speed 1, pitch 1, unset formats and no stream, so process and setListener are
    // needed again before setBuffer.
    playbackSpeed = 1f;
    pitch = 1f;
    inputFormat = AudioProcessor.AudioFormat.NOT_SET;
    outputFormat = AudioProcessor.AudioFormat.NOT_SET;
    activeInputFormat = AudioProcessor.AudioFormat.NOT_SET;
    activeOutputFormat = AudioProcessor.AudioFormat.NOT_SET;
    outputBuffer = BufferProcessor.EMPTY_BUFFER;
    inputBuffer = BufferProcessor.EMPTY_BUFFER;
    pendingConfigure = false;
    sonicStream = null;
    inputBytes = 0;
    outputBytes = 0;
    inputEnded = false;
  }

}
