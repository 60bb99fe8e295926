package unnamed;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * The session's side of a controller's video surface: the session, held weakly, and the holder of the surface
 * last set on the player (null when cleared); see {@link SurfaceConsumer}.
 */
public final class SurfacePipeline {
    public final WeakReference<CallbackDispatcher> dispatcherRef;
    public SurfaceHolder surfaceHolder;

    public SurfacePipeline(CallbackDispatcher dispatcher) {
        this.dispatcherRef = new WeakReference<>(dispatcher);
    }
}
