package unnamed;

import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;
import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity$2;
import com.microsoft.identity.client.AuthenticationResult;

/**
 * Hands the outcome of an interactive OneDrive sign-in to its activity on the UI thread. Kind 2
 * carries the result, kind 9 the error.
 */
public final class ResultRunnable implements Runnable {
    public final OneDriveAuthorizationActivity$2 owner;
    public final Object value;
    public final int kind;

    public ResultRunnable(OneDriveAuthorizationActivity$2 owner, Object value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        OneDriveAuthorizationActivity activity = owner.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (kind == 2) {
            activity.onAuthResult((AuthenticationResult) value);
        } else {
            activity.starting = false;
            activity.showError(activity.errorMessage((Throwable) value));
        }
    }
}
