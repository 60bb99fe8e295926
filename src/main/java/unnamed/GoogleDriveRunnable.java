/*
 * Runs when the Google Drive option is picked: it reads the dialog's context, dismisses the
 * dialog, then starts the authorization activity.
 */
package unnamed;

import android.content.Context;

import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;

/** Google Drive button of the add-network dialog: closes it and starts the authorization. */
public final class GoogleDriveRunnable implements Runnable {
    public final int kind;
    public final NetworkProtocolDialog dialog;

    public GoogleDriveRunnable(int kind, NetworkProtocolDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Context context = (Context) dialog.primary;
        dialog.dismissDialog();
        // The context is read before the dismiss, and the launch is skipped when the dialog holds
        // none.
        if (context != null) {
            context.startActivity(GoogleDriveAuthorizationActivity.newIntent(context, null));
        }
    }
}
