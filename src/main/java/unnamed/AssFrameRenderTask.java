/*
 * Renders one subtitle frame from the wrapped AssRender at timeUs and passes it to the current
 * callback, or passes null if rendering throws. Callers set timeUs and callback before run.
 * Afterwards running is false and callback is cleared, so each assigned callback fires at most
 * once.
 */
package unnamed;

import io.github.peerless2012.ass.AssFrame;
import io.github.peerless2012.ass.AssRender;

public final class AssFrameRenderTask implements Runnable {
    public DispatchAdapter callback;
    public boolean running;
    public final AssRender renderer;
    public long timeUs;

    public AssFrameRenderTask(final AssRender renderer) {
        renderer.getClass();
        this.renderer = renderer;
    }

    @Override
    public void run() {
        this.running = true;
        AssFrame renderFrame;
        try {
            // The time passed is timeUs divided by 1000, so a timeUs of 2,500,000 asks for 2500.
            renderFrame = this.renderer.renderFrame(this.timeUs / 1000L, TextureFormat.BITMAP_ALPHA);
        }
        catch (final Exception ex) {
            final DispatchAdapter callback = this.callback;
            if (callback != null) {
                callback.invoke(null);
            }
            this.running = false;
            this.callback = null;
            return;
        }
        catch (final Throwable t) {
            final DispatchAdapter callback2 = this.callback;
            if (callback2 != null) {
                callback2.invoke(null);
            }
            this.running = false;
            this.callback = null;
            throw t;
        }
        final DispatchAdapter callback3 = this.callback;
        if (callback3 != null) {
            callback3.invoke(renderFrame);
        }
        this.running = false;
        this.callback = null;
    }
}
