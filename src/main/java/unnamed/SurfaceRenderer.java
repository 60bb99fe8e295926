package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Renders the frames of a surface texture; FrameAvailableRelay sets frameAvailable when a new
 * frame arrives, and rendering reads it.
 */
public final class SurfaceRenderer {
    public final AtomicBoolean frameAvailable = new AtomicBoolean();
}
