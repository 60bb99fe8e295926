package unnamed;

/** A host's shared state: the callbacks registered with it. */
public final class HostState {
    public final StateCallbacks callbacks = new StateCallbacks();
}
