package unnamed;

import android.widget.PopupWindow;

import com.jalsabex.filemanager.views.PPreviewView;

/**
 * When the preview's action menu closes, the preview lets go of it; on TV the focus returns to
 * the more button.
 */
public final class MenuDismissListener implements PopupWindow.OnDismissListener {
    public final PPreviewView view;

    public MenuDismissListener(PPreviewView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.dismissMenu();
        if (view.moreView != null && view.context != null && AppUtils.isTvDevice(view.context)) {
            view.moreView.requestFocus();
        }
    }
}
