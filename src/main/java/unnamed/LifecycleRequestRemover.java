package unnamed;

public final class LifecycleRequestRemover implements LifecycleEventListener {
    public final com.bumptech.glide.manager.a manager;
    public final androidx.lifecycle.a lifecycle;

    public LifecycleRequestRemover(com.bumptech.glide.manager.a manager, androidx.lifecycle.a lifecycle) {
        this.manager = manager;
        this.lifecycle = lifecycle;
    }

    @Override
    public final void onDestroy() {
        // On destroy the lifecycle is removed from the manager; start and stop need no action.
        this.manager.a.remove(this.lifecycle);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
