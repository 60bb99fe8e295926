package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * The item list of the classic browser's pages with its selection, shared by all pages. selected
 * holds the chosen positions; checked holds positions picked while a refresh is pending, applied
 * once it lands (selectedPositions and pendingSelected are the same two sets). It also owns the
 * quick-look preview popup over the list.
 */
public final class SelectionState implements DeleteListener {
    /** Set to stop every running preview load at once. */
    public static volatile boolean cancelAll;

    public final Activity activity;
    public final View anchor;
    public final Object hostRef;
    public FileBrowser browser;
    public final List<FileNode> items = new ArrayList<>();
    public final TreeSet<Integer> selected = new TreeSet<>();
    public final TreeSet<Integer> selectedPositions = this.selected;
    public final TreeSet<Integer> checked = new TreeSet<>();
    public final TreeSet<Integer> pendingSelected = this.checked;
    /** Paths of the selected items, to find them again after a reload. */
    public final HashSet<String> selectedKeys = new HashSet<>();
    /** SMB paths whose access request for a preview is still running. */
    public final HashSet<String> pendingNames = new HashSet<>();
    public boolean loading;
    public boolean refreshing;
    public PreviewPopup previewPopup;
    public PreviewPopup preview;
    public View viewA;
    public View viewB;
    public View viewC;
    /** The rubber band drawn over the list while a mouse drags a selection; null when none. */
    public com.jalsabex.filemanager.views.DrawRectangleView selectionRect;

    public SelectionState(Activity host, View targetView) {
        this.activity = host;
        this.anchor = targetView;
        this.hostRef = host;
        if (host instanceof HostActivity) {
            this.browser = ((HostActivity) host).fileBrowser;
        }
        this.previewPopup = new PreviewPopup(host, targetView);
        this.preview = this.previewPopup;
    }

    /**
     * The files the preview steps through: the selected ones when several are selected, else every
     * item of the folder except the empty-folder row.
     */
    public static ArrayList buildSelectionList(List allItems, List selectedItems) {
        if (selectedItems != null && selectedItems.size() > 1) {
            return new ArrayList(selectedItems);
        }
        return ListSelectionController.withoutPlaceholders(allItems);
    }

    public ArrayList snapshotItems() {
        synchronized (this.items) {
            return new ArrayList(this.items);
        }
    }

    public boolean isPreviewShowing() {
        return this.previewPopup != null && this.previewPopup.isShowing();
    }

    /** The popup's top-left corner: over the list's centre, in screen coordinates. */
    public Point getPopupPosition() {
        int[] location = new int[2];
        View view = this.anchor;
        if (view == null) {
            return new Point(0, 0);
        }
        view.getLocationOnScreen(location);
        return new Point(location[0] + view.getWidth() / 4, location[1] + view.getHeight() / 4);
    }

    public void showPreview(List selectedItems, int focusIndex, SelectionBottomBar bar, ArrayList entries) {
        if (this.previewPopup == null || selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        this.previewPopup.show(selectedItems, focusIndex, entries, this.getPopupPosition());
        if (bar != null) {
            bar.hide();
        }
    }

    /** Ends the access step for path; the preview may open once no request for it is running. */
    public void finishAccess(String path, boolean granted) {
        if (path != null) {
            this.pendingNames.remove(path);
        }
    }

    /** Steps the preview to the previous file of its list. */
    public void forward() {
        this.step(-1);
    }

    /** Steps the preview to the next file of its list. */
    public void next() {
        this.step(1);
    }

    private void step(int delta) {
        PreviewPopup popup = this.previewPopup;
        if (popup == null || !popup.isShowing()) {
            return;
        }
        ArrayList all = this.snapshotItems();
        ArrayList chosen = new ArrayList();
        for (Integer pos : this.selected) {
            if (pos >= 0 && pos < all.size()) {
                chosen.add(all.get(pos));
            }
        }
        ArrayList entries = buildSelectionList(all, chosen);
        int index = entries.indexOf(popup.getCurrentFile());
        int target = index + delta;
        if (index < 0 || target < 0 || target >= entries.size()) {
            return;
        }
        popup.show(entries, target, entries, this.getPopupPosition());
    }
}
