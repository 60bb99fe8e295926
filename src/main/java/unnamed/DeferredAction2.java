package unnamed;

import android.app.Dialog;
import android.view.View;

import com.jalsabex.app.R;
import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/**
 * A Runnable posted or handed on by several owners; kind selects what it does with target:
 * 3 sizes the properties dialog again after its layout changed, 4 closes a popup menu on the
 * escape key, 5 hides the fallback player's seek label, 10 snaps the preview pager back onto its
 * page after a size change, 13 sizes the task progress dialog again.
 */
public final class DeferredAction2 implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                resize(((PropertyDialog) target).dialog);
                return;
            case 4:
                ((PopupMenu2) target).dismiss(true);
                return;
            case 5:
                ((FfmpegAviFallbackView) target).seekLabel.setVisibility(View.GONE);
                return;
            case 10: {
                PreviewController controller = (PreviewController) target;
                if (controller.pager != null) {
                    controller.pager.setCurrentItem(controller.pager.getCurrentItem(), false);
                }
                return;
            }
            case 13:
                resize(((TaskProgressController) target).dialog);
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }

    private static void resize(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            ViewDialogUtils.sizeDialogAfterLayout(dialog, R.dimen.dialog_max_width);
        }
    }
}
