package unnamed;

/** Runs one kind of posted work, chosen by type, on the target. */
public final class TypedRunnable implements Runnable {
    public final int type;
    public final Object target;

    public TypedRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 5:
                // The delayed task has reached its handler thread: mark it posted and complete
                // the task waiting on it.
                DelayedHandlerTask task = (DelayedHandlerTask) target;
                task.posted = true;
                PendingTask pending = task.pendingTask;
                if (pending != null) {
                    pending.complete();
                }
                break;
            default:
                throw new IllegalStateException("Unknown runnable type: " + type);
        }
    }
}
