package unnamed;

import android.content.Context;
import android.view.View;

import com.jalsabex.filemanager.activities.MainActivity;

/**
 * Delayed UI steps posted by several owners; kind picks the owner's type and the step.
 * 0: FileListInputHandler, a press held for 500 ms turns into a selection press.
 * 1: NetworkProtocolDialog, the SMB button: closes the dialog and opens the SMB connect dialog.
 * 7: MainActivity, after a configuration change the open task dialogs are laid out again.
 * 8: PreviewController, the system insets are read again once the popup was laid out.
 * 9: VideoControlsView, the seek overlay is hidden.
 */
public final class DelayedInsetsRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedInsetsRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                FileListInputHandler handler = (FileListInputHandler) target;
                if (!handler.gestureIdle && !handler.moved && handler.gestureState != 8) {
                    handler.gestureState = 3;
                    handler.selecting = true;
                }
                return;
            }
            case 1: {
                NetworkProtocolDialog dialog = (NetworkProtocolDialog) target;
                Context context = (Context) dialog.primary;
                ConnectListener listener = (ConnectListener) dialog.secondary;
                dialog.dismissDialog();
                if (context != null) {
                    new ConnectDialog(context, listener, null, null, false).show();
                }
                return;
            }
            case 7:
                ((MainActivity) target).stopAllTasks();
                return;
            case 8:
                ((PreviewController) target).updateSystemInsets();
                return;
            case 9: {
                View overlay = ((VideoControlsView) target).seekOverlay;
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                return;
            }
            default:
                return;
        }
    }
}
