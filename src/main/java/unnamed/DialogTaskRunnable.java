package unnamed;

/**
 * Runs a dialog's TaskCallable on a worker thread and hands the result, or the error, to the
 * completion listener on the dialog's main handler, unless the dialog is gone by then.
 */
public final class DialogTaskRunnable implements Runnable {
    public final NewFolderDialog dialog;
    public final TaskCallable task;
    public final ResultListener4 completion;
    public final int kind;

    public DialogTaskRunnable(NewFolderDialog dialog, TaskCallable task, ResultListener4 completion, int kind) {
        this.dialog = dialog;
        this.task = task;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public void run() {
        FileNode result;
        try {
            result = task.run();
        } catch (Throwable t) {
            dialog.mainHandler.post(new ErrorDeliveryRunnable(dialog, completion, t, 1));
            return;
        }
        dialog.mainHandler.post(() -> {
            if (dialog.isAlive()) {
                completion.onSuccess(result);
            }
        });
    }
}
