/*
 * Lifecycle callback that shuts down all four executors of its ServiceGroup on any state change it
 * receives; the source and the event are ignored.
 */
package unnamed;

public final class ShutdownListener implements DispatchDelegate
{
    public final ServiceGroup owner;
    
    public ShutdownListener(final ServiceGroup owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onStateChanged(final HasLifecycle playerControl, final LifecycleEvent event) {
        final ServiceGroup owner = this.owner;
        owner.mainExecutor.shutdown();
        owner.ioExecutor.shutdown();
        owner.computeExecutor.shutdown();
        owner.scheduledExecutor.shutdown();
    }
}
