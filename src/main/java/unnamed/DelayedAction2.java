package unnamed;

public final class DelayedAction2 extends BaseTask {
    public final Supplier4 action;

    public DelayedAction2(String threadName, Supplier4 action) {
        super(threadName);
        this.action = action;
    }

    /**
     * Runs the action each time the task runs and returns -1: it is not rescheduled.
     */
    @Override
    public final long runOnce() {
        this.action.invoke();
        return -1L;
    }
}
