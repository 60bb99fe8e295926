package unnamed;

/** States of a lifecycle, in order; the same constants as androidx Lifecycle.State. */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    public boolean isAtLeast(LifecycleState state) {
        return compareTo(state) >= 0;
    }

    public static LifecycleState from(androidx.lifecycle.Lifecycle.State state) {
        return valueOf(state.name());
    }
}
