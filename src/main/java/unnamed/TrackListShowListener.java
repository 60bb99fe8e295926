package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ScrollView;

/**
 * Styles the subtitle list dialog of the video view once shown, and scrolls its list to the
 * selected row and focuses it (the first row when none is selected).
 */
public final class TrackListShowListener implements DialogInterface.OnShowListener {
    public final VideoControlsView view;
    public final ScrollView scrollView;
    public final Dialog dialog;
    public final View selectedRow;

    public TrackListShowListener(VideoControlsView view, ScrollView scrollView, Dialog dialog, View selectedRow) {
        this.view = view;
        this.scrollView = scrollView;
        this.dialog = dialog;
        this.selectedRow = selectedRow;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        view.styleDialogWindow(dialog);
        View target = selectedRow;
        if (target == null && scrollView.getChildCount() > 0) {
            View list = scrollView.getChildAt(0);
            target = list instanceof android.view.ViewGroup && ((android.view.ViewGroup) list).getChildCount() > 0
                    ? ((android.view.ViewGroup) list).getChildAt(0) : null;
        }
        if (target != null) {
            View row = target;
            scrollView.post(() -> {
                scrollView.smoothScrollTo(0, row.getTop());
                row.requestFocus();
            });
        }
    }
}
