package unnamed;

/**
 * A runnable posted to a view. Kind 3 runs the wrapped runnable again once the view has been laid
 * out; a failure there is ignored like the first run's.
 */
public final class RunnableAction implements Runnable {
    public final int kind;
    public final Runnable target;

    public RunnableAction(int kind, Runnable target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 3) {
            try {
                target.run();
            } catch (Exception ignored) {
            }
        }
    }
}
