package unnamed;

/** Dispatches back events to the inputs added to c. */
public final class BackEventDispatcher {
    public final BackInputList c = new BackInputList();
}
