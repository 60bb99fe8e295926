package unnamed;

import android.app.Dialog;
import android.view.View;

import com.jalsabex.app.R;

/**
 * Posted by ViewDialogUtils.sizeDialogLayout on tablet layouts: once the content is laid out, the
 * dialog height is fitted to the window at the standard dialog width.
 */
public final class DialogLayoutRunnable implements Runnable {
    public final Dialog dialog;
    public final View contentView;
    public final int contentRootId;

    public DialogLayoutRunnable(Dialog dialog, View contentView, int contentRootId) {
        this.dialog = dialog;
        this.contentView = contentView;
        this.contentRootId = contentRootId;
    }

    @Override
    public void run() {
        ViewDialogUtils.fitDialogHeight(dialog, contentView, contentRootId, R.dimen.dialog_max_width);
    }
}
