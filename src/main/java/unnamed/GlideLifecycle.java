/*
 * Connects an androidx Lifecycle to Glide's Lifecycle. The constructor registers this object as an
 * observer, and each start, stop or destroy event goes out to the Glide listeners. addListener
 * brings a new listener up to the current state at once. On destroy the observer removes itself.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.HashSet;
import java.util.Set;

/**
 * An androidx lifecycle as image loading sees it: its listeners hear start, stop and destroy. A
 * listener added after start is started at once, after destroy it is destroyed at once.
 */
public final class GlideLifecycle implements Lifecycle, DefaultLifecycleObserver {
    public final Set<LifecycleListener> listeners = new HashSet<>();
    public final androidx.lifecycle.Lifecycle lifecycle;

    public GlideLifecycle(androidx.lifecycle.Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    @Override
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
        // Any state below STARTED gets onStop, so a new listener begins stopped until the next
        // start event.
        androidx.lifecycle.Lifecycle.State state = lifecycle.getCurrentState();
        if (state == androidx.lifecycle.Lifecycle.State.DESTROYED) {
            listener.onDestroy();
        } else if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // The loop runs over a copy, so a listener that adds or removes listeners in its callback
        // cannot break the loop.
        for (LifecycleListener listener : new HashSet<>(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        for (LifecycleListener listener : new HashSet<>(listeners)) {
            listener.onStop();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        for (LifecycleListener listener : new HashSet<>(listeners)) {
            listener.onDestroy();
        }
        owner.getLifecycle().removeObserver(this);
    }
}
