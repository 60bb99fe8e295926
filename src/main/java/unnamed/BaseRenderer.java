/*
 * Implements the shared lifecycle of a renderer: a state value that enable, start, stop and
 * disable move between 0, 1 and 2, the current sample stream with its formats and time offset, and
 * the reading position. The final lifecycle methods update these shared fields and then call the
 * matching on* hook, so subclasses see the new values inside their hooks. Subclasses pull samples
 * through readSource, which shifts timestamps and subsample offsets from stream time into renderer
 * time by streamOffsetUs and advances readingPositionUs. The listener is read and written only
 * under lock.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public abstract class BaseRenderer implements MediaRenderer, RendererCapabilities {
  public final int trackType;
  public final FormatHolder buffer;
  /**
   * Guards only the listener field; setListener, clearListener and notifyListener take it.
   */
  public final Object lock = new Object();
  public HandlerFactory configuration;
  public int index;
  public PlayerId playerId;
  /**
   * 0 before enable and after disable, 1 after enable or stop, 2 after start; each transition
   * method checks for the state it expects before changing it.
   */
  public int state;
  public SampleStreamHolder streamHolder;
  public ChannelIn sampleStream;
  public Format[] streamFormats;
  /**
   * Added to sample timestamps in readSource and subtracted from positions in resetPosition,
   * mapping between renderer time and stream time.
   */
  public long streamOffsetUs;
  /**
   * Long.MIN_VALUE means unset; readSource returns it to that value when the sink has flag 4, and
   * isEnded then reports true.
   */
  public long readingPositionUs;
  public long lastResetPositionUs;
  public boolean streamIsFinal;
  public MediaPeriodId mediaPeriodId;
  public RendererListener listener;
  /**
   * True only while createRendererException is inside supportsFormat, so a nested call does not
   * call supportsFormat again.
   */
  public boolean isRecursing;
  public Timeline timeline;

  public BaseRenderer(int trackType) {
    this.trackType = trackType;
    this.buffer = new FormatHolder();
    // Starts unset so the first replaceStream adopts its start position.
    this.readingPositionUs = Long.MIN_VALUE;
    this.timeline = Timeline.EMPTY;
  }

  @Override
  public final void setListener(RendererListener listener) {
    synchronized (this.lock) {
      this.listener = listener;
    }
  }

  @Override
  public final void clearListener() {
    synchronized (this.lock) {
      this.listener = null;
    }
  }

  @Override
  public final int getTrackType() {
    return this.trackType;
  }

  @Override
  public final RendererCapabilities getCapabilities() {
    return this;
  }

  @Override
  public final long getReadingPositionUs() {
    return this.readingPositionUs;
  }

  @Override
  public final void setTimeline(Timeline timeline) {
    // An equal timeline is ignored, so onTimelineChanged runs only when the timeline actually
    // differs.
    if (!this.timeline.equals(timeline)) {
      this.timeline = timeline;
      onTimelineChanged();
    }
  }

  @Override
  public final void enable(
          PlayerId playerId,
          Format[] formats,
          ChannelIn stream,
          boolean joining,
          boolean mayRenderStartOfStream,
          long startPositionUs,
          long offsetUs,
          MediaPeriodId mediaPeriodId) {
    StateChecks.checkState(this.state == 0);
    this.playerId = playerId;
    this.mediaPeriodId = mediaPeriodId;
    this.state = 1;
    // onEnabled runs before replaceStream, so subclass setup happens before onStreamChanged;
    // afterwards the fields are reset and onPositionReset is told the stream was reset.
    onEnabled(joining, mayRenderStartOfStream);
    replaceStream(formats, stream, startPositionUs, offsetUs, mediaPeriodId);
    // Overrides what replaceStream left: a fresh enable always starts non-final and reads from
    // startPositionUs, even if a reading position was already set.
    this.streamIsFinal = false;
    this.lastResetPositionUs = startPositionUs;
    this.readingPositionUs = startPositionUs;
    onPositionReset(startPositionUs, joining, true);
  }

  @Override
  public final void release() {
    StateChecks.checkState(this.state == 0);
    onRelease();
  }

  @Override
  public final void resetPosition(long positionUs, boolean joining) {
    this.streamIsFinal = false;
    this.lastResetPositionUs = positionUs;
    this.readingPositionUs = positionUs;
    if (!joining) {
      // Converts to stream time before skipping: positionUs 5,000,000 with offset 1,000,000 skips
      // to 4,000,000. A nonzero return forces the hook's third argument to true.
      if (this.sampleStream.skipData(positionUs - this.streamOffsetUs) != 0) {
        joining = true;
      }
    }
    // The second argument is always false here; the third is the caller's joining flag, or true
    // after a nonzero skip result.
    onPositionReset(positionUs, false, joining);
  }

  public abstract void onPositionReset(
          long positionUs, boolean joining, boolean streamReset);

  @Override
  public final void reset() {
    // Only allowed in state 0, that is, before enable or after disable.
    StateChecks.checkState(this.state == 0);
    this.buffer.clear();
    onReset();
  }

  @Override
  public final void disable() {
    StateChecks.checkState(this.state == 1);
    this.buffer.clear();
    this.state = 0;
    // The stream and formats are dropped before onDisabled, while mediaPeriodId is cleared only
    // after it, so the hook can still read the period but no longer the stream.
    this.sampleStream = null;
    this.streamFormats = null;
    this.streamIsFinal = false;
    onDisabled();
    this.mediaPeriodId = null;
  }

  public final RendererError createRendererException(
          Throwable cause,
          Format format,
          boolean isRecoverable,
          int errorCode) {
    int formatSupport;
    // Uses 4 when there is no format, or when called again from inside supportsFormat, which
    // prevents unbounded recursion.
    if (format == null || isRecursing) {
      formatSupport = 4;
    } else {
      // Set before supportsFormat and cleared in finally, so it is reset even if the check throws;
      // a RendererError from the check falls back to 4.
      isRecursing = true;
      try {
        // Only the low three bits hold the format support.
        formatSupport = supportsFormat(format) & 7;
      } catch (RendererError e) {
        formatSupport = 4;
      } finally {
        isRecursing = false;
      }
    }
    return new RendererError(
            1,
            cause,
            errorCode,
            /* rendererName= */ getName(),
            /* rendererIndex= */ index,
            format,
            /* rendererFormatSupport= */ format == null ? 4 : formatSupport,
            mediaPeriodId,
            isRecoverable);
  }

  @Override
  public final void init(int index, SampleStreamHolder streamHolder, HandlerFactory configuration) {
    this.index = index;
    this.streamHolder = streamHolder;
    this.configuration = configuration;
  }

  /** Moves the renderer from the enabled to the started state. */
  @Override
  public final void start() {
    StateChecks.checkState(this.state == 1);
    this.state = 2;
    onStarted();
  }

  @Override
  public final void replaceStream(
          Format[] formats,
          ChannelIn stream,
          long startPositionUs,
          long offsetUs,
          MediaPeriodId mediaPeriodId) {
    // Requires that setStreamFinal has not been called since the last enable or disable.
    StateChecks.checkState(!this.streamIsFinal);
    this.sampleStream = stream;
    this.mediaPeriodId = mediaPeriodId;
    // Keeps an existing reading position; only an unset one, for example after readSource saw flag
    // 4, takes startPositionUs.
    if (this.readingPositionUs == Long.MIN_VALUE) {
      this.readingPositionUs = startPositionUs;
    }
    this.streamFormats = formats;
    this.streamOffsetUs = offsetUs;
    onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId);
  }

  @Override
  public final void setStreamFinal() {
    this.streamIsFinal = true;
  }

  @Override
  public final boolean isStreamFinal() {
    return this.streamIsFinal;
  }

  @Override
  public boolean isEnded() {
    // Reports ended once readSource has unset the reading position on a flag-4 sample.
    return isReadingPositionUnset();
  }

  @Override
  public final boolean isReadingPositionUnset() {
    return this.readingPositionUs == Long.MIN_VALUE;
  }

  @Override
  public final int getState() {
    return this.state;
  }

  @Override
  public MediaClock getMediaClock() {
    return null;
  }

  @Override
  public final ChannelIn getSampleStream() {
    return this.sampleStream;
  }

  @Override
  public final void maybeThrowStreamError() {
    // Needs a stream set by enable or replaceStream; disable sets sampleStream to null.
    this.sampleStream.maybeThrowError();
  }

  @Override
  public int getCapabilityFlags() {
    return 0;
  }

  @Override
  public void handleMessage(int messageType, Object message) {
  }

  /** Moves the renderer from the started back to the enabled state. */
  @Override
  public final void stop() {
    StateChecks.checkState(this.state == 2);
    this.state = 1;
    onStopped();
  }

  public void onStarted() {
  }

  /**
   * Reads the current listener under the lock and checks its owner while holding the listener's lock.
   */
  public final void notifyListener() {
    final RendererListener currentListener;
    synchronized (this.lock) {
      // Copies the field under this.lock and then locks the listener's own lock outside it, so the
      // two locks are never held at the same time.
      currentListener = this.listener;
    }
    if (currentListener != null) {
      synchronized (currentListener.lock) {
        // getClass throws NullPointerException when owner is null; nothing else is done with it.
        currentListener.owner.getClass();
        return;
      }
    }
  }

  public void onRelease() {
  }

  /**
   * Called when a new stream is set.
   *
   * @param formats The enabled formats.
   * @param startPositionUs   The start position of the new stream.
   * @param offsetUs          The offset added to the timestamps of buffers read via
   *                          {@link #readSource}.
   * @param mediaPeriodId     The identifier of the period that produced the stream.
   */
  public void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs,
                              MediaPeriodId mediaPeriodId) {
  }

  public void onReset() {
  }

  public void onEnabled(boolean joining, boolean mayRenderStartOfStream) {
  }

  public void onTimelineChanged() {
  }

  public abstract void onDisabled();

  public void onStopped() {
  }

  /**
   * Reads from the enabled stream and shifts sample timestamps and format offsets by the stream
   * offset.
   *
   * @return The result of the stream read.
   */
  public final int readSource(FormatHolder formatHolder, Sink sinkBuffer, int readFlags) {
    int result = this.sampleStream.readData(formatHolder, sinkBuffer, readFlags);
    if (result == -4) {
      if (sinkBuffer.getFlag(4)) {
        // Flag 4 unsets the reading position; -4 is returned only after setStreamFinal was called,
        // otherwise -3.
        this.readingPositionUs = Long.MIN_VALUE;
        return this.streamIsFinal ? -4 : -3;
      } else {
        // Example: timeUs 200,000 with offset 1,000,000 becomes 1,200,000, and max lets
        // readingPositionUs only move forward.
        sinkBuffer.timeUs += streamOffsetUs;
        this.readingPositionUs = Math.max(this.readingPositionUs, sinkBuffer.timeUs);
      }
    } else if (result == -5) {
      Format format = (Format) formatHolder.format;
      // A Long.MAX_VALUE offset is left unchanged; any other offset is shifted by streamOffsetUs
      // through a rebuilt Format stored back into the holder.
      if (format.subsampleOffsetUs != Long.MAX_VALUE) {
        Format.Builder builder = format.buildUpon();
        builder.setSubsampleOffsetUs(format.subsampleOffsetUs + this.streamOffsetUs);
        formatHolder.format = builder.build();
      }
    }
    return result;
  }

}
