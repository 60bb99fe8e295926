/*
 * Click listener whose kind picks the action on target. Kind 0 cancels a progress dialog and
 * finishes its task. Kind 1 toggles a host fragment between hide and show. Kind 2 collapses an
 * expanded toolbar action view. Any other kind closes a popup and opens the track list dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                DecompressProgressDialog decompressProgressDialog = (DecompressProgressDialog) obj;
                Dialog dialog = decompressProgressDialog.dialog;
                if (dialog != null) {
                    try {
                        // Exceptions from cancel are swallowed, but finishTask in the finally
                        // block still runs after a successful or failed cancel; it is skipped only
                        // when there is no dialog.
                        dialog.cancel();
                        return;
                    } catch (Exception unused) {
                        return;
                    } finally {
                        decompressProgressDialog.finishTask();
                    }
                }
                return;
            case 1:
                SearchInfoFragment searchInfoFragment = (SearchInfoFragment) obj;
                BaseFragment refreshable = searchInfoFragment.host;
                if (refreshable != null) {
                    // While the fragment is visible a click hides the host, and otherwise it shows
                    // it; with no host nothing happens.
                    if (searchInfoFragment.visible) {
                        refreshable.onHide();
                        return;
                    } else {
                        refreshable.onShow();
                        return;
                    }
                }
                return;
            case 2:
                if (((Toolbar) obj).hasExpandedActionView()) {
                    ((Toolbar) obj).collapseActionView();
                    return;
                }
                return;
            default:
                VideoControlsView videoControlsView = (VideoControlsView) obj;
                // The popup is closed before the track list dialog opens, which receives null as
                // its argument.
                videoControlsView.dismissPopup();
                videoControlsView.showTrackListDialog(null);
                return;
        }
    }
}
