/*
 * Background task that links a Google Drive account to the app. It reads the account, checks each
 * selected file, saves the selections under a connection id, and then saves the connection,
 * putting the old selections back if that save fails. On success it stores the saved id on the
 * activity, primes the drive cache and token, and signals the UI thread. On any failure it revokes
 * access and posts the error to the UI thread; the client is closed either way.
 */
package unnamed;

import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

public final class GoogleDriveConnectTask implements Runnable {
    public final GoogleDriveAuthorizationActivity activity;
    public final String accountId;
    public final List<String> selectedItems;
    public final long timestamp;

    public GoogleDriveConnectTask(GoogleDriveAuthorizationActivity activity, String accountId, List<String> selectedItems, long timestamp) {
        this.activity = activity;
        this.accountId = accountId;
        this.selectedItems = selectedItems;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        GoogleDriveAuthorizationActivity activity = this.activity;
        String accountId = this.accountId;
        List<String> selectedItems = this.selectedItems;
        long timestamp = this.timestamp;
        ThreadPoolExecutor threadPoolExecutor = GoogleDriveAuthorizationActivity.googleDriveAuthExecutor;
        GoogleDriveClient client = null;
        // They start empty and are filled only after the account is read, so the catch block
        // revokes with whatever identity is known by then.
        String primary = "";
        String pending = "";
        try {
            try {
                client = new GoogleDriveClient(new MultiHandler(9, accountId));
                // The activity holds the live client during the run; finally clears it only if it
                // still points to this client, so a later session is not cleared.
                activity.authSession = client;
                CloudAccount holder = client.getAccount();
                primary = holder.id;
                pending = holder.email;
                CloudConnection existingConnection = activity.getConnection();
                // An existing connection tied to a different account id aborts the run before
                // anything is saved.
                if (existingConnection != null && !existingConnection.accountId.equals(holder.id)) {
                    throw new AccountMismatchException();
                }
                ArrayList selectedDriveItems = new ArrayList();
                Iterator it = selectedItems.iterator();
                while (it.hasNext()) {
                    CloudItem file = client.getFile((String) it.next());
                    // The first item that is unauthorized or a folder aborts the whole run, so a
                    // partial selection is never saved.
                    if (!file.permissions.authorized) {
                        throw new NotSharedException();
                    } else if (file.isFolder()) {
                        throw new FolderItemException();
                    } else {
                        selectedDriveItems.add(file);
                    }
                }
                boolean isEmpty = holder.displayName.isEmpty();
                // An empty display name falls back to "Google Drive".
                CloudConnection newConnection = new CloudConnection(UUID.randomUUID().toString(), ProviderType.GOOGLE_DRIVE, isEmpty ? "Google Drive" : holder.displayName, holder.id, holder.email, "fileone:google-drive:picker-root:v1", false, "");
                CloudConnectionRepository connectionRepository = CloudConnectionRepository.getInstance(activity);
                CloudConnection findConnection = connectionRepository.findConnection(ProviderType.GOOGLE_DRIVE, holder.id);
                // When this account already has a saved connection, selections are stored under
                // its id rather than the freshly generated one.
                String id = findConnection != null ? findConnection.id : newConnection.id;
                DriveSelectionCache driveRemover = new DriveSelectionCache(activity);
                // The version and previous selections are captured first, so the replace succeeds
                // only if nobody changed them in between, and the old list can be restored.
                long snapshotVersion = driveRemover.getVersion(id);
                List previousSelections = driveRemover.getSelections(id);
                if (!driveRemover.replaceIfVersionMatches(snapshotVersion, id, selectedDriveItems)) {
                    throw new IllegalStateException("Unable to save Google Drive selections");
                } else if (!connectionRepository.addConnectionIfAuthorized(newConnection, null, timestamp)) {
                    // If the connection cannot be saved, the previous selections are written back
                    // under the same snapshot version before failing.
                    driveRemover.saveIfVersionMatches(id, previousSelections, snapshotVersion);
                    throw new IllegalStateException("Unable to save Google Drive connection");
                } else {
                    if (!holder.email.isEmpty()) {
                        new CloudSourceManager(activity, 1).removeReference(ProviderType.GOOGLE_DRIVE, holder.email);
                    }
                    // Re-read after saving so the id handed to the activity is the one the
                    // repository holds.
                    CloudConnection savedConnection = connectionRepository.findConnection(ProviderType.GOOGLE_DRIVE, holder.id);
                    if (savedConnection == null) {
                        throw new IllegalStateException("Saved Google Drive connection is unavailable");
                    }
                    activity.pendingValue = savedConnection.id;
                    activity.completed = true;
                    try {
                        DriveStreamCache.getDriveFileSystem(activity, savedConnection.id);
                        // The token expires 3,300,000 ms after now, which is 55 minutes.
                        DriveStreamCache.updateCredentials(savedConnection.id, new AccessToken(System.currentTimeMillis() + 3300000L, accountId));
                    } catch (RuntimeException ignored) {
                        // Cache setup failures are ignored; the connection is already saved.
                    }
                    activity.runOnUiThread(new DelayedClearTask(8, activity));
                }
            } catch (Exception exc) {
                // Any failure, including ones raised after the connection was saved, revokes
                // access before the error is posted to the UI thread.
                activity.revokeAccess(primary, pending);
                activity.runOnUiThread(new DispatchTask2(activity, exc, 5));
            }
        } finally {
            // The client is closed on success and failure, even when the catch block throws.
            if (client != null) {
                client.close();
            }
            if (activity.authSession == client) {
                activity.authSession = null;
            }
        }
    }
}
