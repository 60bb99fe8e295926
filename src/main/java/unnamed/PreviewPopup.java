package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PPreviewView;

import java.util.List;

/**
 * The classic browser's quick look: a popup over the file list that previews the selected files
 * (PPreviewView) and steps through them without leaving the folder.
 */
public final class PreviewPopup {
    public final Activity activity;
    public final View anchor;
    public PopupWindow popupWindow;
    public PPreviewView previewView;
    /** The page whose commands the preview's buttons trigger. */
    public Object actionListener;

    public PreviewPopup(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    /** A dismissed popup's view has released itself (PPreviewView is single-use): each preview gets a fresh one. */
    private void ensureWindow() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            return;
        }
        View content = LayoutInflater.from(this.activity).inflate(R.layout.preview_popup, null, false);
        this.previewView = content instanceof PPreviewView ? (PPreviewView) content : content.findViewById(R.id.preview_view);
        // Half the anchor's size, so placed at a quarter of it (SelectionState.getPopupPosition) it sits over its centre.
        this.popupWindow = new PopupWindow(content, this.anchor.getWidth() / 2, this.anchor.getHeight() / 2, true);
        this.popupWindow.setOutsideTouchable(true);
    }

    public boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    /** Shows files (starting at index) in the popup centred on position; entries is the list to step through. */
    public void show(List files, int index, List entries, Point position) {
        if (this.activity == null || this.anchor == null || this.activity.isFinishing()) {
            return;
        }
        this.ensureWindow();
        if (this.previewView != null) {
            this.previewView.initialize(files, index, entries);
        }
        if (this.popupWindow.isShowing()) {
            this.updatePosition(position);
            this.popupWindow.update();
        } else {
            this.popupWindow.showAtLocation(this.anchor, Gravity.NO_GRAVITY, position.x, position.y);
        }
    }

    public FileNode getCurrentFile() {
        return this.previewView == null ? null : this.previewView.getCurPreviewFile();
    }

    /** Replaces the list the preview steps through, keeping the shown file. */
    public void updateSize(List entries) {
        if (this.previewView != null && this.isShowing()) {
            this.previewView.setFiles(entries, Math.max(0, entries.indexOf(this.getCurrentFile())), entries);
        }
    }

    public void updatePosition(Point position) {
        if (this.popupWindow != null && position != null && this.popupWindow.isShowing()) {
            this.popupWindow.update(position.x, position.y, -1, -1);
        }
    }

    public void hide() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public void dismiss() {
        this.hide();
    }

    /** Closes the popup and releases the preview's players and images. */
    public void destroy() {
        this.hide();
        if (this.previewView != null) {
            this.previewView.release();
            this.previewView = null;
        }
        this.popupWindow = null;
        this.actionListener = null;
    }
}
