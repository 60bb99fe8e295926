/*
 * Runs when the storage permission dialog closes. It clears the host's dialog-shown flag. If
 * access was neither granted nor held as all-files access, it shows a long toast and continues
 * with limited access.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jalsabex.app.R;

public final class StorageDismissListener implements DialogInterface.OnDismissListener {
    public final HostActivity activity;

    public StorageDismissListener(HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        HostActivity host = this.activity;
        host.permissionDialogShown = false;
        if (!host.accessGranted && !host.hasAllFilesAccess()) {
            Toast.makeText(host, R.string.permission_manage_all_files_limited, Toast.LENGTH_LONG).show();
            host.proceedWithLimitedAccess();
        }
    }
}
