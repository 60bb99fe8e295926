package unnamed;

/** Progress callbacks of a task owner's current task; each one is optional. */
public interface Listener {
    /** The task became the active one while the owner runs. */
    default void onActive() {
    }

    /** The task reached positionMs. */
    default void onPosition(long positionMs) {
    }
}
