package unnamed;

import android.view.View;

import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;

/**
 * The retry button of the Google Drive sign-in screen: it starts a new authorization.
 * The kind the caller passes is kept; the screen has only this use of the listener.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final int kind;
    public final GoogleDriveAuthorizationActivity activity;

    public RetryClickListener(int kind, GoogleDriveAuthorizationActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.validating) {
            activity.startAuthorization();
        }
    }
}
