package unnamed;

/** Hands an error to a dialog's completion listener, on the UI thread, while the dialog lives. */
public final class ErrorDeliveryRunnable implements Runnable {
    public final NewFolderDialog dialog;
    public final ResultListener4 completion;
    public final Throwable error;
    public final int kind;

    public ErrorDeliveryRunnable(NewFolderDialog dialog, ResultListener4 completion, Throwable error, int kind) {
        this.dialog = dialog;
        this.completion = completion;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (dialog.isAlive()) {
            completion.onError(error);
        }
    }
}
