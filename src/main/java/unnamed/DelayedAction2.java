package unnamed;

public final class DelayedAction2 extends ScheduledTask {
    public final Supplier4 action;

    public DelayedAction2(String threadName, Supplier4 action) {
        super(threadName);
        this.action = action;
    }

    /**
     * Runs the action each time the delay is asked for and always returns -1.
     */
    @Override
    public final long getDelay() {
        this.action.invoke();
        return -1L;
    }
}
