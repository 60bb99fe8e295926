/*
 * Intercepts back presses on the Google Drive authorization screen and closes it only when no
 * validation is running.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;

public final class ActivityBackCallback extends OnBackPressedCallback {
    public final GoogleDriveAuthorizationActivity activity;

    public ActivityBackCallback(GoogleDriveAuthorizationActivity activity) {
        // Enabled from the start, so a back press never falls through to the default handling,
        // even during validation.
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
