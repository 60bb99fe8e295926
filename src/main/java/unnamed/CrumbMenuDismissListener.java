package unnamed;

import android.widget.PopupWindow;
import android.view.View;

import com.jalsabex.filemanager.views.Crumb;

/**
 * When a crumb's folder menu closes, the crumb forgets it and the crumb that opened it takes the
 * focus back.
 */
public final class CrumbMenuDismissListener implements PopupWindow.OnDismissListener {
    public final Crumb crumb;
    public final PopupWindow popup;
    public final View anchor;

    public CrumbMenuDismissListener(Crumb crumb, PopupWindow popup, View anchor) {
        this.crumb = crumb;
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void onDismiss() {
        if (crumb.popupWindow == popup) {
            crumb.popupWindow = null;
        }
        if (anchor != null && anchor.isAttachedToWindow()) {
            anchor.requestFocus();
        }
    }
}
