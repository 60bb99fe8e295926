package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * An observer of lifecycle events. Added to an androidx Lifecycle, it receives the library's
 * events as LifecycleEvents, with the owner seen through HasLifecycle.
 */
public interface DispatchDelegate extends LifecycleEventObserver {
    void onStateChanged(HasLifecycle owner, LifecycleEvent event);

    default void handle(HasLifecycle owner, LifecycleEvent event) {
        onStateChanged(owner, event);
    }

    @Override
    default void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        onStateChanged(source instanceof HasLifecycle ? (HasLifecycle) source : (HasLifecycle) source::getLifecycle,
                LifecycleEvent.from(event));
    }
}
