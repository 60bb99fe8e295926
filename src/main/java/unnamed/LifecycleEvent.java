/*
 * Maps each lifecycle event to the state it leads to, and converts to and from androidx's
 * Lifecycle.Event by constant name, so both enums must keep identical names.
 */
package unnamed;

/** Lifecycle events; the same constants as androidx Lifecycle.Event. */
public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;

    /** The state a lifecycle is in right after this event. */
    public LifecycleState getTargetState() {
        // ON_STOP and ON_PAUSE step back down to CREATED and STARTED; ON_ANY has no state and
        // throws.
        switch (this) {
            case ON_CREATE:
            case ON_STOP:
                return LifecycleState.CREATED;
            case ON_START:
            case ON_PAUSE:
                return LifecycleState.STARTED;
            case ON_RESUME:
                return LifecycleState.RESUMED;
            case ON_DESTROY:
                return LifecycleState.DESTROYED;
            default:
                throw new IllegalArgumentException(this + " has no target state");
        }
    }

    public static LifecycleEvent from(androidx.lifecycle.Lifecycle.Event event) {
        // valueOf throws IllegalArgumentException for any name this enum lacks.
        return valueOf(event.name());
    }

    public androidx.lifecycle.Lifecycle.Event toLifecycleEvent() {
        return androidx.lifecycle.Lifecycle.Event.valueOf(name());
    }
}
