package unnamed;

import java.util.ArrayList;

/** Owns the DRM sessions (PlaybackTasks) it opened; WorkerHandler hands each MediaDrm event to the matching one. */
public final class PlaybackTaskManager {
    public final ArrayList tasks = new ArrayList();
}
