/*
 * Handles the result broadcast of a committed PackageInstaller session and ignores broadcasts with
 * any other action. A pending user action launches the installer's confirmation intent in a new
 * task, and most failure statuses show a short error toast.
 */
package com.jalsabex.filemanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.widget.Toast;

import com.jalsabex.app.R;

/**
 * Receives the result of an install session that PackageInstallTask committed: asks the user to
 * confirm when the installer needs it, and tells of a failure.
 */
public final class PackageInstallResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.jalsabex.app.action.PACKAGE_INSTALL_COMMIT".equals(intent.getAction())) {
            return;
        }
        // A missing status extra is read as a general failure, so it reaches the toast branch.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                // A receiver's context is not an activity, so starting an activity from it needs
                // the new-task flag.
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // If the launch throws, the exception is dropped, and no toast or retry
                    // follows.
                    context.startActivity(confirm);
                } catch (RuntimeException ignored) {
                }
            }
        } else if (status != PackageInstaller.STATUS_SUCCESS && status != PackageInstaller.STATUS_FAILURE_ABORTED) {
            // This covers every failure status except an abort, which the installer reports when
            // the user declines, so declining shows no toast.
            try {
                Toast.makeText(context, R.string.error_in_open_file, Toast.LENGTH_SHORT).show();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
