package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * Told of the start, stop and destruction of the screen it is registered with (a Glide lifecycle
 * listener); stop and destroy do nothing unless overridden.
 */
public interface LifecycleCallbacks extends LifecycleListener {
    @Override
    void onStart();

    @Override
    default void onStop() {
    }

    @Override
    default void onDestroy() {
    }
}
