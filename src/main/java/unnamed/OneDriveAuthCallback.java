package unnamed;

import android.text.format.DateFormat;
import android.view.View;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;

/**
 * Shows the state of a OneDrive sign-in on its activity, on the UI thread. The state is
 * AuthResult.requestId: 1 waiting, 2 device code received (accountId holds the verification URL,
 * authority the code, timestamp the expiry), 3 signed in (result), 4 failed (error).
 */
public final class OneDriveAuthCallback {
    public final OneDriveAuthorizationActivity activity;

    public OneDriveAuthCallback(OneDriveAuthorizationActivity activity) {
        this.activity = activity;
    }

    public void deliverResult(AuthResult result) {
        if (result != null) {
            activity.runOnUiThread(() -> show(result));
        }
    }

    private void show(AuthResult result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        switch (result.requestId) {
            case 1:
                activity.showProgress(R.string.onedrive_authorization_opening, true);
                break;
            case 2:
                activity.progressBar.setVisibility(View.GONE);
                activity.deviceCodeUri.setText(result.accountId);
                activity.deviceCodeValue.setText(result.authority);
                activity.deviceCodeExpiry.setText(result.timestamp == null ? ""
                        : DateFormat.getTimeFormat(activity).format(result.timestamp));
                activity.deviceCodePanel.setVisibility(View.VISIBLE);
                activity.retryButton.setVisibility(View.GONE);
                activity.cancelButton.setVisibility(View.VISIBLE);
                activity.actionsView.setVisibility(View.VISIBLE);
                break;
            case 3:
                // The shared request is cleared only if it produced this result, so a newer one
                // started in the meantime is kept.
                synchronized (AuthRequestRegistry.LOCK) {
                    PendingAuthRequest pending = AuthRequestRegistry.currentRequest;
                    if (pending != null && pending.authResult.result == result.result) {
                        pending.callbackRef.clear();
                        AuthRequestRegistry.currentRequest = null;
                    }
                }
                activity.authorizationGeneration = result.startTime;
                activity.onAuthResult(result.result);
                break;
            default:
                activity.starting = false;
                activity.showError(activity.errorMessage(result.error));
                break;
        }
    }
}
