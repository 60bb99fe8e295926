package unnamed;

/** An event for one connected controller, queued on the tracker's notifier: run() tells the controller. */
public final class RecordEvent implements Runnable {
    public final int kind;
    public final ConnectionRecord record;

    public RecordEvent(int kind, ConnectionRecord record) {
        this.kind = kind;
        this.record = record;
    }

    @Override
    public void run() {
        record.notifyController();
    }
}
