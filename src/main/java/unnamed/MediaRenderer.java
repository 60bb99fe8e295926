package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/**
 * A renderer of one track type. state is 0 when disabled, 1 when enabled and 2 when started; the
 * player enables it with a stream, starts, stops and disables it, and reads its progress.
 */
public interface MediaRenderer {

  void init(int index, SampleStreamHolder streamHolder, HandlerFactory configuration);

  void setListener(RendererListener listener);

  void clearListener();

  int getTrackType();

  RendererCapabilities getCapabilities();

  MediaClock getMediaClock();

  int getState();

  void enable(PlayerId playerId, Format[] formats, ChannelIn stream, boolean joining,
      boolean mayRenderStartOfStream, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId);

  void start();

  void replaceStream(Format[] formats, ChannelIn stream, long startPositionUs, long offsetUs,
      MediaPeriodId mediaPeriodId);

  ChannelIn getSampleStream();

  long getReadingPositionUs();

  boolean isReadingPositionUnset();

  void setStreamFinal();

  boolean isStreamFinal();

  void maybeThrowStreamError();

  void resetPosition(long positionUs, boolean joining);

  void setTimeline(Timeline timeline);

  boolean isEnded();

  void handleMessage(int messageType, Object message);

  void stop();

  void disable();

  void reset();

  void release();
}
