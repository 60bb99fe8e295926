package unnamed;

import android.app.Dialog;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PPreviewView;

/**
 * Posted UI steps of several owners; kind picks the owner's type and the step.
 * 2: DeviceInfoDialog, the shown info dialog is sized once its layout is done.
 * 6: PPreviewView, the audio navigator is sized again from the pager's laid-out size.
 * 8: PreviewController, the system insets are read again once the popup was laid out.
 * 10: VideoControlsView, the long-press timeout of a held button passed: the press is reset.
 * Kind 4 (SelectionMenuFragment) does nothing here: its step can't be read from the caller.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                Dialog dialog = ((DeviceInfoDialog) target).infoDialog;
                if (dialog != null && dialog.isShowing()) {
                    ViewDialogUtils.sizeDialogAfterLayout(dialog, R.dimen.dialog_max_width);
                }
                return;
            }
            case 6:
                ((PPreviewView) target).updateNavigatorSize(0, 0);
                return;
            case 8:
                ((PreviewController) target).updateSystemInsets();
                return;
            case 10:
                ((VideoControlsView) target).clearPressedState();
                return;
            default:
                return;
        }
    }
}
