/*
 * Turns a fresh OneDrive sign-in into a saved connection. It builds a client from the result and
 * publishes it as the activity's authSession. It then reads the account info and merges it with
 * any existing connection. The entry is saved through the repository with the authorization
 * generation, looked up again, and an access token is registered under its id. The UI flags are
 * then reset on the UI thread. Any failure along the way, including a refused save, takes the
 * single catch path.
 */
package unnamed;

import android.app.Activity;

import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;
import com.microsoft.identity.client.AuthenticationResult;

import java.util.UUID;

/**
 * Checks a fresh OneDrive sign-in against Microsoft Graph (user, drive and drive root) and saves
 * the connection with the authorization generation the activity was issued. On success the
 * activity finishes; otherwise it shows the error.
 */
public final class ResultValidationTask implements Runnable {
    public final OneDriveAuthorizationActivity activity;
    public final AuthenticationResult result;
    public final long authorizationGeneration;

    public ResultValidationTask(OneDriveAuthorizationActivity activity, AuthenticationResult result,
                                long authorizationGeneration) {
        this.activity = activity;
        this.result = result;
        this.authorizationGeneration = authorizationGeneration;
    }

    @Override
    public void run() {
        OneDriveClient client = new OneDriveClient(new CallbackHolder(0, result));
        // The finally block clears this only if it still holds this client, so a session set
        // meanwhile by a newer attempt is kept.
        activity.authSession = client;
        try {
            SelectionController info = client.getAccountInfo();
            // These fields are cast to the drive root, display name and mail; a value of another
            // type throws ClassCastException, which goes to the error path.
            CloudItem root = (CloudItem) info.activity;
            String displayName = (String) info.viewController;
            String mail = (String) info.pendingModels;
            String accountId = result.getAccount().getId();
            CloudConnection existing = activity.getConnection();
            // Reusing the existing id and alias updates the same connection rather than adding a
            // second one; a null or empty display name becomes "OneDrive".
            CloudConnection connection = new CloudConnection(
                    existing != null ? existing.id : UUID.randomUUID().toString(), ProviderType.ONEDRIVE,
                    displayName == null || displayName.isEmpty() ? "OneDrive" : displayName, accountId, mail,
                    root.id, false, existing != null ? existing.alias : "");
            CloudConnectionRepository repository = CloudConnectionRepository.getInstance(activity);
            // A false return is turned into an exception so that it shows an error like any other
            // failure.
            if (!repository.addConnectionIfAuthorized(connection, null, authorizationGeneration)) {
                throw new IllegalStateException("Unable to save OneDrive connection");
            }
            // The token is keyed by the id of the stored entry, found again by provider and
            // account id.
            CloudConnection saved = repository.findConnection(ProviderType.ONEDRIVE, accountId);
            if (saved == null) {
                throw new IllegalStateException("Saved OneDrive connection is unavailable");
            }
            // getTime gives the expiry as epoch milliseconds.
            OneDriveFileProvider.setAuthHandler(saved.id,
                    new AccessToken(result.getExpiresOn().getTime(), result.getAccessToken()));
            // Set on this thread before the UI post, so it is already true once the save has
            // succeeded.
            activity.completed = true;
            activity.runOnUiThread(() -> {
                activity.validating = false;
                activity.signedInAccount = null;
                // If the activity is finishing or destroyed, the result and finish are skipped,
                // but the flags above are still reset.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        } catch (Exception e) {
            activity.runOnUiThread(() -> {
                activity.validating = false;
                // On failure the signed-in account is cleared before the reference to it is
                // dropped.
                AccountCleaner.clear(activity.getApplicationContext(), activity.signedInAccount);
                activity.signedInAccount = null;
                activity.showError(activity.errorMessage(e));
            });
        } finally {
            // Closed on both success and failure.
            client.close();
            if (activity.authSession == client) {
                activity.authSession = null;
            }
        }
    }
}
