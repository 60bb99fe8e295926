package unnamed;

import android.content.Context;
import android.view.View;

import com.jalsabex.filemanager.activities.DropboxOAuthActivity;

/**
 * Kind 6: Dropbox button of the add-network dialog (closes it and starts the OAuth activity).
 * Other kinds: gives focus to the target view.
 */
public final class FocusRequestTask implements Runnable {
    public final int kind;
    public final Object target;

    public FocusRequestTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 6) {
            NetworkProtocolDialog dialog = (NetworkProtocolDialog) target;
            Context context = (Context) dialog.primary;
            dialog.dismissDialog();
            if (context != null) {
                context.startActivity(DropboxOAuthActivity.createIntent(context, null, null));
            }
            return;
        }
        ((View) target).requestFocus();
    }
}
