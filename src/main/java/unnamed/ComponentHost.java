package unnamed;

/** The host of components, with the state they share. */
public final class ComponentHost {
    public final HostState state = new HostState();

    public HostState getState() {
        return state;
    }
}
