package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Hands one lifecycle event to a registry, at most once (ListenerHolder.scheduleOnHandler runs a
 * pending one early before it posts the next).
 */
public final class LifecycleObserverRunnable implements Runnable {
    public final LifecycleRegistry registry;
    public final LifecycleEvent event;
    private boolean executed;

    public LifecycleObserverRunnable(LifecycleRegistry registry, LifecycleEvent event) {
        this.registry = registry;
        this.event = event;
    }

    @Override
    public void run() {
        if (!executed) {
            registry.handleLifecycleEvent(Lifecycle.Event.valueOf(event.name()));
            executed = true;
        }
    }
}
