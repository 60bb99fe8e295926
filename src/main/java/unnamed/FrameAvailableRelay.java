/*
 * Relays SurfaceTexture frame-available callbacks to a SurfaceRenderer by setting its shared
 * frameAvailable flag to true; nothing here clears the flag.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public final class FrameAvailableRelay implements SurfaceTexture.OnFrameAvailableListener {
    public final SurfaceRenderer renderer;

    public FrameAvailableRelay(SurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        renderer.frameAvailable.set(true);
    }
}
