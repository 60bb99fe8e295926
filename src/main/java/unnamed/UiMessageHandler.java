/*
 * Runs adapter UI work on the given looper, chosen by msg.what. Code 1 commits a rename, 2 shows
 * the keyboard for the rename field while renaming, 3 refreshes the data, 4 scrolls to the checked
 * item, 5 checks the item at arg1, and 6 shows a create-failure dialog. Messages are dropped once
 * the adapter is detached, and unknown codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsabex.app.R;

public final class UiMessageHandler extends Handler {
    public final DirSelectionAdapter host;

    public UiMessageHandler(DirSelectionAdapter host, Looper looper) {
        super(looper);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        DirSelectionAdapter adapter = host;
        if (adapter.isDetached()) return;

        switch (msg.what) {
            case 2:
                if (adapter.isRenaming()) {
                    AppUtils.showKeyboard(adapter.renameEditText);
                }
                break;
            case 3:
                adapter.notifyDataSetChanged();
                break;
            case 4:
                adapter.scrollToChecked();
                break;
            case 1:
                adapter.commitRename(0, false);
                break;
            case 5:
                adapter.checkItemAt(msg.arg1);
                break;
            case 6:
                // msg.obj must be an Exception or null, otherwise this cast throws.
                Exception createError = (Exception) msg.obj;
                ErrorWithHint error = ErrorWithHint.of(adapter.activity.getString(R.string.error_create_fail), createError);
                ViewDialogUtils.showErrorDialog(adapter.activity, error);
                break;
        }
    }
}
