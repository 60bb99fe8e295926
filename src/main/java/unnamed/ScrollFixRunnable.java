package unnamed;

import android.app.Dialog;

/** Sizes a dialog's scrolling content again once pending layout has run. */
public final class ScrollFixRunnable implements Runnable {
    public final Dialog dialog;
    public final int contentRootId;

    public ScrollFixRunnable(Dialog dialog, int contentRootId) {
        this.dialog = dialog;
        this.contentRootId = contentRootId;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            ViewDialogUtils.sizeDialogLayout(dialog, contentRootId);
        }
    }
}
