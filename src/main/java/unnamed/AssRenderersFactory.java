package unnamed;

import android.os.Handler;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * The video player's renderers: those of the wrapped factory, created once the player's libass
 * renderer is ready, so ASS subtitle tracks can be drawn from the first frame.
 */
public final class AssRenderersFactory implements RenderersFactory {
    public final AssSubtitleHandler handler;
    public final RenderersFactory delegate;

    public AssRenderersFactory(AssSubtitleHandler handler, RenderersFactory delegate) {
        this.handler = handler;
        this.delegate = delegate;
    }

    @Override
    public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener,
            AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput,
            MetadataOutput metadataRendererOutput) {
        if (handler != null) {
            handler.prepare();
        }
        return delegate.createRenderers(eventHandler, videoRendererEventListener, audioRendererEventListener,
                textRendererOutput, metadataRendererOutput);
    }
}
