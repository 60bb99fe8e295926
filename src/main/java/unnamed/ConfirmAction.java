package unnamed;

import android.widget.Toast;

import com.jalsabex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The end of the access check before an SMB file is previewed (ObjectUtils.requestSmbAccess):
 * the path is released, and the preview opens when the share could be read.
 */
public final class ConfirmAction implements java.util.function.Consumer<Boolean> {
    public final SelectionState state;
    public final String path;
    public final List selectedItems;
    public final int focusIndex;
    public final SelectionBottomBar bar;
    public final ArrayList entries;

    public ConfirmAction(SelectionState state, String path, List selectedItems, int focusIndex, SelectionBottomBar bar, ArrayList entries) {
        this.state = state;
        this.path = path;
        this.selectedItems = selectedItems;
        this.focusIndex = focusIndex;
        this.bar = bar;
        this.entries = entries;
    }

    /** Called on the main thread with the outcome of the check. */
    @Override
    public void accept(Boolean granted) {
        state.finishAccess(path, granted);
        if (granted) {
            state.showPreview(selectedItems, focusIndex, bar, entries);
        } else if (state.activity != null) {
            Toast.makeText(state.activity, R.string.error_cannot_open_smbfile, Toast.LENGTH_SHORT).show();
        }
    }
}
