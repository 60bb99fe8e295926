package unnamed;

/** Exposes a LazyFlow under the wrapper's own type. */
public final class FlowWrapper {
    public final LazyFlow flow;

    public FlowWrapper(LazyFlow flow) {
        this.flow = flow;
    }
}
