/*
 * Receives frame-rendered notifications from a video codec and applies them to the renderer on
 * this handler's thread. The constructor builds a handler on itself and registers it as the codec
 * callback. Messages with what 0 carry a presentation time split over arg1 and arg2, and
 * handleMessage rejoins them for dispatchFrameRendered. That method updates the output format and
 * video size, counts rendered buffers, marks the first rendered frame, and stores errors on the
 * renderer instead of throwing them.
 */
package unnamed;

import androidx.media3.common.VideoSize;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

public final class FrameRenderedHandler implements Handler.Callback {
    public final MediaCodecVideoRenderer renderer;
    public final Handler handler;

    public FrameRenderedHandler(MediaCodecVideoRenderer mediaCodecVideoRenderer, CodecWrapper codec) {
        this.renderer = mediaCodecVideoRenderer;
        Handler handler = Constants.createHandler(this);
        this.handler = handler;
        codec.setCallback(this, handler);
    }

    public final void dispatchFrameRendered(long presentationTimeUs) {
        MediaCodecVideoRenderer renderer = this.renderer;
        DecodedImageSource videoRendererEventListener = renderer.eventDispatcher;
        // Ignores calls from a handler the renderer has since replaced, or after its codec is
        // gone, so stale callbacks change nothing.
        if (this != renderer.frameRenderedHandler || renderer.codec == null) {
            return;
        }

        // Long.MAX_VALUE is treated as the end-of-stream marker rather than a frame time.
        if (presentationTimeUs == Long.MAX_VALUE) {
            renderer.pendingOutputEndOfStream = true;
            return;
        }

        try {
            renderer.updateOutputFormatForTime(presentationTimeUs);
            VideoSize videoSize = renderer.decodedVideoSize;
            // A size is reported only when it is known and differs from the last reported one, so
            // each change reaches listeners once.
            if (!videoSize.equals(VideoSize.UNKNOWN) && !videoSize.equals(renderer.reportedVideoSize)) {
                renderer.reportedVideoSize = videoSize;
                videoRendererEventListener.postCallback(videoSize);
            }
            renderer.decoderCounters.renderedOutputBufferCount++;
            FirstFrameState decoderRenderedFirstFrameState = renderer.frameReleaseState;
            boolean z = false;
            // z is true only when the state was not yet 3; setting it to 3 then keeps later frames
            // from counting as first again.
            if (decoderRenderedFirstFrameState.state != 3) {
                z = true;
            }
            decoderRenderedFirstFrameState.state = 3;

            decoderRenderedFirstFrameState.clock.getClass();
            decoderRenderedFirstFrameState.lastRenderRealtimeUs = Constants.msToUs(SystemClock.elapsedRealtime());

            // The first-frame event, stamped with the current elapsed time, is posted only with a
            // display surface and a listener handler.
            if (z && renderer.displaySurface != null) {
                Handler handler = (Handler) videoRendererEventListener.name;
                if (handler != null) {
                    long j10 = SystemClock.elapsedRealtime();
                    handler.post(new RenderedFirstFrameRunnable(videoRendererEventListener, renderer.displaySurface, j10));
                }
                renderer.renderedFirstFrameAfterReset = true;
            }
            renderer.onProcessedTunneledBuffer(presentationTimeUs);
        } catch (RendererError exoPlaybackException) {
            renderer.pendingPlaybackException = exoPlaybackException;
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Only message 0 is handled; any other returns false so other handling can apply.
        if (msg.what != 0) {
            return false;
        }
        int i = msg.arg1;
        int i2 = msg.arg2;
        // arg1 gives the high 32 bits and arg2 the low 32, and masking stops sign extension.
        // Example: arg1 = 1 and arg2 = -1 give 4294967296 + 4294967295 = 8589934591.
        long j = (((long) i2) & 4294967295L) | ((4294967295L & ((long) i)) << 32);
        String str = Constants.deviceInfo;
        dispatchFrameRendered(j);
        return true;
    }
}
