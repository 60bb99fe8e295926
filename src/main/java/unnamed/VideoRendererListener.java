/*
 * Relays player callbacks to a MediaCodecVideoRenderer. Readiness becomes a rendered-first-frame
 * event posted on the dispatcher's handler, and completion goes to the renderer's listener.
 * Buffering counts as one dropped frame while a surface is attached, and a track change stores a
 * pending renderer exception.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

/**
 * Implementation of {@link PlayerListener3} that forwards rendered first frame events.
 */
public final class VideoRendererListener implements PlayerListener3 {

  public final MediaCodecVideoRenderer renderer;

  public VideoRendererListener(MediaCodecVideoRenderer renderer) {
    this.renderer = renderer;
  }

  @Override
  public void onReady() {
    Surface surface = renderer.displaySurface;
    // Do not report renderedFirstFrame if the surface is already detached.
    if (surface != null) {
      DecodedImageSource eventDispatcher = renderer.eventDispatcher;
      // The dispatcher's name field holds the Handler. Without one, no event is posted, but the
      // flag below is still set.
      Handler handler = (Handler) eventDispatcher.name;
      if (handler != null) {
        // The time is read before posting, so the event carries the moment readiness was seen
        // rather than when the handler runs.
        long renderTimeMs = SystemClock.elapsedRealtime();
        handler.post(new RenderedFirstFrameRunnable(eventDispatcher, surface, renderTimeMs));
      }
      renderer.renderedFirstFrameAfterReset = true;
    }
  }

  @Override
  public void onCompleted() {
    RendererListener eventListener = renderer.listener;
    if (eventListener != null) {
      eventListener.onFinished();
    }
  }

  @Override
  public void onBuffering() {
    if (renderer.displaySurface != null) {
      renderer.reportDroppedFrames(0, 1);
    }
  }

  @Override
  public void onError(VideoSize error) {
    // Just do nothing.
  }

  @Override
  public void onTracksChanged(ContextualException error) {
    Format format = error.context;
    // The exception is only stored on the renderer here, not thrown.
    renderer.pendingPlaybackException = renderer.createRendererException(error, format, false, 7001);
  }
}
