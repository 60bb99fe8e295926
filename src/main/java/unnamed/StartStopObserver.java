/*
 * Lifecycle observer that sets the owner's started flag true on ON_START and false on ON_STOP,
 * ignoring every other event.
 */
package unnamed;

public final class StartStopObserver implements DispatchDelegate {
	public final StartedStateHolder owner;

	public StartStopObserver(StartedStateHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onStateChanged(HasLifecycle source, LifecycleEvent event) {
		if (event == LifecycleEvent.ON_START) {
			this.owner.started = true;
		} else if (event == LifecycleEvent.ON_STOP) {
			this.owner.started = false;
		}
	}

}
