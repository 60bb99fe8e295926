package unnamed;

/** An event waiting in an EntryStore; running it delivers it. */
public interface PendingEntry extends Runnable {
}
