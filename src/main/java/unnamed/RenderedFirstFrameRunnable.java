package unnamed;

import android.view.Surface;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

/** Tells the dispatcher's listener (held in its values) that the first frame reached the surface. */
public final class RenderedFirstFrameRunnable implements Runnable {
    public final DecodedImageSource dispatcher;
    public final Surface surface;
    public final long renderTimeMs;

    public RenderedFirstFrameRunnable(DecodedImageSource dispatcher, Surface surface, long renderTimeMs) {
        this.dispatcher = dispatcher;
        this.surface = surface;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void run() {
        ((VideoRendererEventListener) this.dispatcher.values).onRenderedFirstFrame(this.surface, this.renderTimeMs);
    }
}
