package unnamed;

/** Cancel button of the add-network dialog: closes it. */
public final class CancelRunnable implements Runnable {
    public final int kind;
    public final NetworkProtocolDialog dialog;

    public CancelRunnable(int kind, NetworkProtocolDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismissDialog();
    }
}
