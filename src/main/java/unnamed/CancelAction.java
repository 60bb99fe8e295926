package unnamed;

/** The dialog's cancel button: runs the dismiss action. */
public final class CancelAction implements Runnable {
    public final Runnable onDismiss;

    public CancelAction(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public void run() {
        if (onDismiss != null) {
            onDismiss.run();
        }
    }
}
