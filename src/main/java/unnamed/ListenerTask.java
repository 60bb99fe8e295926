package unnamed;

/** Tells one registered listener, on that listener's executor, that a task it waited on completed (kind 4). */
public final class ListenerTask implements Runnable {
    public final ListenerEntry entry;
    public final PlayerListener3 listener;
    public final PendingTask task;
    public final int kind;

    public ListenerTask(ListenerEntry entry, PlayerListener3 listener, PendingTask task, int kind) {
        this.entry = entry;
        this.listener = listener;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onCompleted();
    }
}
