/*
 * Passes lifecycle events to a delegate, keeping currentKey at the lower of the old and target
 * states during the call and at the target state afterwards.
 */
package unnamed;

public final class ChainedDispatcher {
    public LifecycleState currentKey;
    public DispatchDelegate delegate;

    public final void dispatch(HasLifecycle owner, LifecycleEvent event) {
        LifecycleState target = event.getTargetState();
        LifecycleState current = this.currentKey;
        // Throws NullPointerException if currentKey was never set.
        current.getClass();
        this.currentKey = target.compareTo(current) < 0 ? target : current;
        this.delegate.handle(owner, event);
        this.currentKey = target;
    }
}
