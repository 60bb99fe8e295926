package unnamed;

import androidx.media3.common.Player;

import io.github.peerless2012.ass.AssRender;
import io.github.peerless2012.ass.AssTrack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the clean-up callbacks of a player's libass renderers and tracks (one per object, the
 * first registered wins); release runs them all once.
 */
public final class SubtitleStore implements Player.Listener {
    public final Registry callbackRegistry = new Registry();

    /** The callbacks by renderer (primary) and by track (secondary); lock on the registry. */
    public static final class Registry {
        public final HashMap<AssRender, Runnable> primary = new HashMap<>();
        public final HashMap<AssTrack, Runnable> secondary = new HashMap<>();
    }

    public void release() {
        ArrayList<Runnable> callbacks;
        synchronized (callbackRegistry) {
            callbacks = new ArrayList<>(callbackRegistry.primary.values());
            callbacks.addAll(callbackRegistry.secondary.values());
            callbackRegistry.primary.clear();
            callbackRegistry.secondary.clear();
        }
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }
}
