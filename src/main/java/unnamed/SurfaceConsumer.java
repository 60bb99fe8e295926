/*
 * Sets or removes the surface on an IntTarget. A null surface clears the holder on both the target
 * and the pipeline. Otherwise the surface is wrapped in a FixedSurfaceHolder of the stored size,
 * recorded on the pipeline, and then set on the target.
 */
package unnamed;

import android.view.Surface;
import android.view.SurfaceHolder;

public final class SurfaceConsumer implements ObjectConsumer {
    public final SurfacePipeline pipeline;
    public final Surface surface;
    public final int width;
    public final int height;

    public SurfaceConsumer(SurfacePipeline pipeline, Surface surface, int width, int height) {
        this.pipeline = pipeline;
        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void accept(Object target) {
        IntTarget state = (IntTarget) target;
        SurfacePipeline pipeline = this.pipeline;
        Surface surface = this.surface;

        CallbackDispatcher dispatcher = (CallbackDispatcher) pipeline.dispatcherRef.get();

        // getClass on null throws NullPointerException, so accept stops here when dispatcherRef
        // yields no dispatcher.
        dispatcher.getClass();

        SurfaceHolder holder;
        if (surface == null) {
            state.setSurfaceHolder(null);
            pipeline.surfaceHolder = null;
        } else {
            holder = new FixedSurfaceHolder(surface, this.width, this.height);
            pipeline.surfaceHolder = holder;
            state.setSurfaceHolder(holder);
        }
        return;
    }
}
