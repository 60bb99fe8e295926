package unnamed;

import android.os.Bundle;

/** A periodic position update of the session's player, as controllers are sent it. */
public interface FrameRequest {
    /** The update as a controller sees it that may (or may not) read the current item and the timeline. */
    FrameRequest withOptions(boolean canAccessCurrentMediaItem, boolean canAccessTimeline);

    /** The update bundled for a controller of that interface version. */
    Bundle toBundleAt(int controllerInterfaceVersion);
}
