package unnamed;

import java.util.ArrayList;

/**
 * Playback components released together (TaskRunnable4 kind 2): each renderer is released, then
 * the loop driving them stops and the listeners are dropped.
 */
public final class ComponentGroup {
    /** The renderers, in an array that grows as they are added. */
    public static final class Components {
        public ReleasableComponent[] items = new ReleasableComponent[0];
    }

    /** The loop that drives the renderers. */
    public interface Loop {
        void stop();
    }

    public final Components renderers = new Components();
    public final Loop mainLoop;
    public final ArrayList<Object> listeners = new ArrayList<>();

    public ComponentGroup(Loop mainLoop) {
        this.mainLoop = mainLoop;
    }
}
