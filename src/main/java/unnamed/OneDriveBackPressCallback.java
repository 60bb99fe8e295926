/*
 * Back-press handler, enabled from construction, that finishes the OneDrive authorization activity
 * unless its validating flag is set; while validating, the press is consumed and ignored.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;

public final class OneDriveBackPressCallback extends OnBackPressedCallback {
    public final OneDriveAuthorizationActivity activity;

    public OneDriveBackPressCallback(OneDriveAuthorizationActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (!activity.validating) {
            activity.finish();
        }
    }
}
