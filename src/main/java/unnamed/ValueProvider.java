/*
 * Supplier that picks its result by a kind tag: kind 0 asks ValueOwner to create a value from the
 * source, and every other kind returns a new ResultCollector.
 */
package unnamed;

public final class ValueProvider implements Supplier4 {
    public final int kind;
    public final Object source;

    public ValueProvider(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object source = this.source;
        // Only kind 0 creates a value; any other kind needs a HostedComponent source, or the cast
        // throws.
        switch (kind) {
            case 0:
                ValueOwner owner = (ValueOwner) source;
                return ValueOwner.createValue(owner);
            default:
                HostedComponent resultFactory = (HostedComponent) source;
                ResultCollector collector = new ResultCollector();
                // The collector is registered with the host state's callbacks before it is
                // returned, so the caller receives it already attached.
                resultFactory.getHost().getState().callbacks.register(collector);
                return collector;
        }
    }
}
