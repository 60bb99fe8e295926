package unnamed;

/**
 * Returned by a suspending call instead of its value when it has suspended and will resume its
 * continuation later.
 */
public enum SuspensionState {
    COROUTINE_SUSPENDED
}
