package unnamed;

import android.view.View;

import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;

/**
 * The cancel button of the OneDrive sign-in screen: it closes the screen unless a sign-in result
 * is being validated.
 * The kind the caller passes is kept; the screen has only this use of the listener.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final int kind;
    public final OneDriveAuthorizationActivity activity;

    public CancelClickListener(int kind, OneDriveAuthorizationActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.validating) {
            activity.finish();
        }
    }
}
