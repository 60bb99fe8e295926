package unnamed;

/** Hands items, by position, to its callback (DispatchTask's item form runs it). */
public final class ItemDispatcher {
    /** Takes one item and the position it belongs at. */
    public interface Callback {
        void deliver(int position, Object item);
    }

    public final Callback callback;

    public ItemDispatcher(Callback callback) {
        this.callback = callback;
    }
}
