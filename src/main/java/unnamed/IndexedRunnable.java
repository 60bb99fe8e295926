package unnamed;

/**
 * Runs on the UI thread for a task's state change (index is the event code). Kind 2 refreshes
 * the progress dialog of a TaskProgressController (target).
 */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final int kind;
    public final Object target;

    public IndexedRunnable(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((TaskProgressController) target).updateProgressView();
        }
    }
}
