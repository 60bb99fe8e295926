package unnamed;

import android.view.Surface;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;

/**
 * A video renderer that decodes through a codec and renders to a surface. Its events go out
 * through eventDispatcher (a DecodedImageSource holding the handler as name and the listener as
 * values); a failure seen in a callback is kept in pendingPlaybackException.
 */
public abstract class MediaCodecVideoRenderer extends BaseRenderer {
    public final DecodedImageSource eventDispatcher;
    public final DecoderCounters decoderCounters = new DecoderCounters();
    public final FirstFrameState frameReleaseState;
    public CodecWrapper codec;
    public FrameRenderedHandler frameRenderedHandler;
    public Surface displaySurface;
    public VideoSize decodedVideoSize = VideoSize.UNKNOWN;
    public VideoSize reportedVideoSize;
    public boolean pendingOutputEndOfStream;
    public boolean renderedFirstFrameAfterReset;
    public RendererError pendingPlaybackException;
    public int consecutiveDroppedFrameCount;

    public MediaCodecVideoRenderer(DecodedImageSource eventDispatcher) {
        // Track type 2 is video.
        super(2);
        this.eventDispatcher = eventDispatcher;
        this.frameReleaseState = new FirstFrameState(HandlerFactory.INSTANCE);
    }

    /** Makes the format of the output at presentationTimeUs the current output format. */
    public abstract void updateOutputFormatForTime(long presentationTimeUs) throws RendererError;

    /** Called once a tunneled buffer with the given presentation time has been rendered. */
    public abstract void onProcessedTunneledBuffer(long presentationTimeUs) throws RendererError;

    /** Counts dropped input and decoder buffers, and the longest run of consecutive drops. */
    public final void reportDroppedFrames(int droppedInputBufferCount, int droppedDecoderBufferCount) {
        DecoderCounters counters = this.decoderCounters;
        counters.droppedInputBufferCount += droppedInputBufferCount;
        int dropped = droppedInputBufferCount + droppedDecoderBufferCount;
        counters.droppedBufferCount += dropped;
        this.consecutiveDroppedFrameCount += dropped;
        counters.maxConsecutiveDroppedBufferCount = Math.max(this.consecutiveDroppedFrameCount, counters.maxConsecutiveDroppedBufferCount);
    }
}
