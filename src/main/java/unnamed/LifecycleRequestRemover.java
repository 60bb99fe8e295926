/*
 * Glide lifecycle listener that, on destroy, drops the request manager entry kept for its
 * lifecycle. Start and stop do nothing.
 */
package unnamed;

public final class LifecycleRequestRemover implements com.bumptech.glide.manager.LifecycleListener {
    public final LifecycleManagerRegistry manager;
    public final androidx.lifecycle.Lifecycle lifecycle;

    public LifecycleRequestRemover(LifecycleManagerRegistry manager, androidx.lifecycle.Lifecycle lifecycle) {
        this.manager = manager;
        this.lifecycle = lifecycle;
    }

    @Override
    public final void onDestroy() {
        // The entry is keyed by the lifecycle object itself, so only that lifecycle's entry goes.
        this.manager.requestManagers.remove(this.lifecycle);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
