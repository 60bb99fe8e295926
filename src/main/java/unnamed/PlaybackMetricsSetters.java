/*
 * Provides static forwarders to android.media.metrics PlaybackMetrics.Builder setters and one
 * LogSessionId check. Each value passes to the builder unchanged. These framework classes exist
 * only from API 31, so callers must guard for that level.
 */
package unnamed;

import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackMetrics;

public abstract class PlaybackMetricsSetters {

  public static void setStreamType(PlaybackMetrics.Builder builder, int streamType) {
    builder.setStreamType(streamType);
  }

  public static void setMediaDurationMillis(PlaybackMetrics.Builder builder, long durationMs) {
    builder.setMediaDurationMillis(durationMs);
  }

  public static boolean isNoneSession(LogSessionId sessionId) {
      // Compares with equals against LOG_SESSION_ID_NONE; a null sessionId throws
      // NullPointerException.
      return sessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
  }

  public static void setPlaybackType(PlaybackMetrics.Builder builder, int playbackType) {
    builder.setPlaybackType(playbackType);
  }

  public static void setNetworkTransferDurationMillis(PlaybackMetrics.Builder builder,
      long networkTransferDurationMs) {
    builder.setNetworkTransferDurationMillis(networkTransferDurationMs);
  }

  public static void setAudioUnderrunCount(PlaybackMetrics.Builder builder,
      int audioUnderrunCount) {
    builder.setAudioUnderrunCount(audioUnderrunCount);
  }

  public static void setNetworkBytesRead(PlaybackMetrics.Builder builder, long networkBytesRead) {
    builder.setNetworkBytesRead(networkBytesRead);
  }

  public static void setVideoFramesDropped(PlaybackMetrics.Builder builder, int videoFramesDropped) {
    builder.setVideoFramesDropped(videoFramesDropped);
  }

  public static void setVideoFramesPlayed(PlaybackMetrics.Builder builder, int videoFramesPlayed) {
    builder.setVideoFramesPlayed(videoFramesPlayed);
  }

  public static void setStreamSource(PlaybackMetrics.Builder builder, int streamSource) {
    builder.setStreamSource(streamSource);
  }
}
