package unnamed;

import android.app.Dialog;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PPreviewView;

/**
 * Posted or executed steps of several owners; kind picks the owner's type and the step.
 * 0: MediaPlaybackController, stores the playback position of its player (on its executor).
 * 1: FileListInputHandler, a touch held for 400 ms: the release opens the item popup.
 * 2: DeviceInfoDialog, 3: PasteErrorDialog, the dialog is sized again after its layout changed.
 * 5: FileContentFragment, the refresh indication set before a scan check is cleared again.
 * 8: PPreviewView, the preview closes (nothing is left to show).
 * 9: PreviewController, the popup is re-sized and re-placed after the activity's layout changed.
 */
public final class SavePositionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SavePositionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                MediaPlaybackController controller = (MediaPlaybackController) target;
                controller.savePosition(controller.player);
                return;
            }
            case 1: {
                FileListInputHandler handler = (FileListInputHandler) target;
                if (!handler.gestureIdle && !handler.moved && handler.gestureState != 8) {
                    handler.gestureState = 1;
                }
                return;
            }
            case 2:
                resize(((DeviceInfoDialog) target).infoDialog);
                return;
            case 3:
                resize(((PasteErrorDialog) target).dialog);
                return;
            case 5:
                ((FileContentFragment) target).refreshLayoutChanged(false);
                return;
            case 8:
                ((PPreviewView) target).hide();
                return;
            case 9: {
                PreviewController preview = (PreviewController) target;
                if (preview.isPopupShowing()) {
                    preview.resizePopup(true);
                }
                return;
            }
            default:
                return;
        }
    }

    private static void resize(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            ViewDialogUtils.sizeDialogAfterLayout(dialog, R.dimen.dialog_max_width);
        }
    }
}
