/*
 * Runs one of two jobs chosen by mode, casting the four Object fields to the types that job needs.
 * Mode 0 fills in and shows a file conflict dialog for a source FileNode and an existing one, and
 * hands a CountDownLatch to the dialog's dismiss callback so the waiting side is released once the
 * chosen action runs. Any other mode finishes a Dropbox PKCE sign-in: it exchanges the
 * authorization code for tokens, reads the account, matches or saves a CloudConnection, caches the
 * access token and posts a result task to the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.DropboxOAuthActivity;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The fields are typed as Object so one class can carry either job's arguments, and run() casts
 * them per mode, so a mode paired with the wrong arguments fails with ClassCastException.
 */
public final class TaskRunnable2 implements Runnable {
    /**
     * Only 0 is tested in run(), so every other value runs the Dropbox branch.
     */
    public final int mode;
    public final Object target;
    public final Object extra;
    public final Object source;
    public final Object other;

    public TaskRunnable2(Object target, Object extra, Object source, Object other, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
        this.source = source;
        this.other = other;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ActionDispatcher dispatcher = (ActionDispatcher) target;
                CountDownLatch latch = (CountDownLatch) extra;
                FileNode source = (FileNode) this.source;
                FileNode other = (FileNode) this.other;
                ConflictDialog dialog =
                        (ConflictDialog) dispatcher.primary;
                // The latch is handed over only when the dialog exists and the activity in
                // dispatcher.secondary is alive; otherwise the else branch counts it down at once
                // so the waiter is not left blocked.
                if (dialog != null
                        && ActivityUtils.isAlive((Activity) dispatcher.secondary)) {
                    TextView contentText = dialog.conflictHintText;
                    Activity host = dialog.activity;
                    // The latch goes to the dialog's callback before any exit below. From here on,
                    // every path ends in runPendingAction() and this runnable never counts the latch down
                    // itself.
                    dialog.onDismissAction = new Callback3(4, latch);
                    Dialog alert = dialog.dialog;
                    // With no Dialog to show, the resolutions are reset and the pending action
                    // runs straight away, ending the request through the callback set above.
                    if (alert == null) {
                        dialog.resetResolutions();
                        dialog.runPendingAction();
                        return;
                    }
                    boolean showing;
                    // A failure in isShowing() is read as not showing, so the dialog is then
                    // filled in and shown rather than skipped.
                    try {
                        showing = alert.isShowing();
                    } catch (Exception ignored) {
                        showing = false;
                    }
                    // A dialog already on screen is not filled in again. Action 3 is written to
                    // both resolutionOld and resolutionNew and the request completes.
                    if (showing) {
                        dialog.resolutionOld = 3;
                        dialog.resolutionNew = 3;
                        dialog.runPendingAction();
                        return;
                    }
                    // A finishing or destroyed host resets the choice instead of showing anything.
                    // A null host passes this test, and its later getString call sits inside a
                    // try, so the name label is then left unset.
                    if (host != null && (host.isFinishing() || host.isDestroyed())) {
                        dialog.resetResolutions();
                        dialog.runPendingAction();
                    } else if (other == null) {
                        dialog.resolutionOld = 3;
                        dialog.resolutionNew = 3;
                        dialog.runPendingAction();
                    } else {
                        boolean bothDirectories;
                        // Both nodes must be directories to get the directory wording; a throw
                        // from either check falls back to the file wording.
                        try {
                            bothDirectories = source.isDirectory() && other.isDirectory();
                        } catch (Exception ignored) {
                            bothDirectories = false;
                        }
                        if (bothDirectories) {
                            dialog.resolvingNew = true;
                            if (contentText != null) {
                                contentText.setText(R.string.dir_conflict_dialog_content);
                            }
                        } else {
                            dialog.resolvingNew = false;
                            if (contentText != null) {
                                contentText.setText(R.string.file_conflict_dialog_content);
                            }
                        }
                        CompoundButton applyToAll = dialog.applyAllCheckBox;
                        // resolvingNew picks the flag the checkbox mirrors: applyAllNew for a
                        // directory pair, applyAllOld otherwise.
                        if (applyToAll != null) {
                            applyToAll.setChecked(dialog.resolvingNew
                                    ? dialog.applyAllNew : dialog.applyAllOld);
                        }
                        TextView nameText = dialog.fileNameText;
                        if (nameText != null) {
                            // The name defaults to an empty string if getName throws, so the label
                            // still shows, with a blank name.
                            String name = "";
                            try {
                                name = source.getName();
                            } catch (Exception ignored) {
                            }
                            try {
                                nameText.setText(host.getString(R.string.file_name, name));
                            } catch (Exception ignored) {
                            }
                        }
                        // Sizes default to 0 when reading them throws. The source fills the new*
                        // views and the other node fills the old* views.
                        long sourceSize = 0L;
                        try {
                            sourceSize = source.size;
                        } catch (Exception ignored) {
                        }
                        long otherSize = 0L;
                        try {
                            otherSize = other.size;
                        } catch (Exception ignored) {
                        }
                        TextView sourceSizeText = dialog.newSizeText;
                        if (sourceSizeText != null) {
                            String sizeLabel;
                            // If formatting the string resource fails, the bare formatted size is
                            // shown instead, so the view still gets a size.
                            try {
                                sizeLabel = dialog.activity.getString(R.string.file_size,
                                        Formats.formatSize(0, sourceSize));
                            } catch (Exception ignored) {
                                sizeLabel = Formats.formatSize(0, sourceSize);
                            }
                            sourceSizeText.setText(sizeLabel);
                        }
                        TextView otherSizeText = dialog.oldSizeText;
                        if (otherSizeText != null) {
                            String sizeLabel;
                            try {
                                sizeLabel = dialog.activity.getString(R.string.file_size,
                                        Formats.formatSize(0, otherSize));
                            } catch (Exception ignored) {
                                sizeLabel = Formats.formatSize(0, otherSize);
                            }
                            otherSizeText.setText(sizeLabel);
                        }
                        // Each badge gets true only on a strict greater-than, so equal sizes pass
                        // false to both. For example, source 2048 bytes against other 1024 gives
                        // true for newSizeBadge and false for oldSizeBadge.
                        ConflictDialog.setTextOrHide(dialog.newSizeBadge, sourceSize > otherSize, R.string.bigger);
                        ConflictDialog.setTextOrHide(dialog.oldSizeBadge, otherSize > sourceSize, R.string.bigger);
                        // Modification times default to 0 when reading them throws, the same as
                        // the sizes.
                        long sourceModified = 0L;
                        try {
                            sourceModified = source.lastModified();
                        } catch (Exception ignored) {
                        }
                        long otherModified = 0L;
                        try {
                            otherModified = other.lastModified();
                        } catch (Exception ignored) {
                        }
                        TextView sourceDateText = dialog.newModifiedText;
                        if (sourceDateText != null) {
                            String dateLabel;
                            try {
                                dateLabel = dialog.activity.getString(R.string.file_date,
                                        Formats.formatDate(sourceModified));
                            } catch (Exception ignored) {
                                dateLabel = Formats.formatDate(sourceModified);
                            }
                            sourceDateText.setText(dateLabel);
                        }
                        TextView otherDateText = dialog.oldModifiedText;
                        if (otherDateText != null) {
                            String dateLabel;
                            try {
                                dateLabel = dialog.activity.getString(R.string.file_date,
                                        Formats.formatDate(otherModified));
                            } catch (Exception ignored) {
                                dateLabel = Formats.formatDate(otherModified);
                            }
                            otherDateText.setText(dateLabel);
                        }
                        // Dates use the same strict test: the later lastModified gets true for
                        // "newer", and equal times mark neither.
                        ConflictDialog.setTextOrHide(dialog.newDateBadge, sourceModified > otherModified, R.string.newer);
                        ConflictDialog.setTextOrHide(dialog.oldDateBadge, otherModified > sourceModified, R.string.newer);
                        dialog.updateFileInfoLayout();
                        // If show() throws, the request ends the same way as the no-dialog case,
                        // and no layout listener is attached.
                        try {
                            alert.show();
                        } catch (Exception ignored) {
                            dialog.resetResolutions();
                            dialog.runPendingAction();
                            return;
                        }
                        View contentView = dialog.dialogView;
                        // The listener is added only while layoutChangeListener is null, so
                        // repeated runs on the same dialog don't stack listeners on the view.
                        if (contentView != null && dialog.layoutChangeListener == null) {
                            dialog.layoutChangeListener = new RootLayoutListener(0, dialog);
                            contentView.addOnLayoutChangeListener(dialog.layoutChangeListener);
                        }
                        dialog.applyDialogLayout();
                        View postView = dialog.dialogView;
                        if (postView != null) {
                            try {
                                // A layout pass is also queued on the content view, so it runs
                                // after the current pass on that view's thread.
                                postView.post(dialog::applyDialogLayout);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else {
                    // No callback was given the latch on this path, so it is released here to
                    // unblock the waiter.
                    latch.countDown();
                }
                return;
            }
            default: {
                DropboxOAuthActivity activity = (DropboxOAuthActivity) target;
                String authorizationCode = (String) extra;
                PkceSession pkceSession = (PkceSession) source;
                PendingAuth pendingRecord = (PendingAuth) other;
                ThreadPoolExecutor executor = DropboxOAuthActivity.authExecutor;
                String codeVerifier = pkceSession.codeVerifier;
                String clientId = pendingRecord.connectionId;
                String existingConnectionId = pendingRecord.recoveryId;
                // originalError holds the pending record's authorizationGeneration. It is passed
                // to invalidateAuthorization on failure and to addConnectionIfAuthorized on save.
                long originalError = pendingRecord.authorizationGeneration;
                ProviderType providerType = ProviderType.DROPBOX;
                DropboxOAuthClient oauthClient =
                        null;
                // The client is kept on the activity while the exchange runs. The finally block
                // closes it and clears authSession only if it still refers to this client, so a
                // session set in the meantime is kept.
                try {
                    oauthClient = new DropboxOAuthClient();
                    activity.authSession = oauthClient;
                    // The authorization code is exchanged together with the PKCE code verifier
                    // from this session.
                    DropboxOAuthToken oauthToken = oauthClient.exchangeAuthorizationCode(authorizationCode, codeVerifier);
                    // An empty refresh token throws into the outer catch, so the attempt is
                    // reported as failed instead of saving a connection with no refresh token.
                    if (oauthToken.refreshToken.isEmpty()) {
                       throw new IllegalStateException("Dropbox returned no offline refresh token");
                    }
                    DropboxClient profileClient = null;
                    CloudAccount account;
                    try {
                        // A separate client built on the new token reads the account. It is closed
                        // and detached from the activity even when getCurrentAccount throws.
                        profileClient = new DropboxClient(new MultiCallback(0, oauthToken));
                        activity.tokenClient = profileClient;
                        account = profileClient.getCurrentAccount();
                    } finally {
                        if (profileClient != null) {
                            profileClient.close();
                        }
                        if (activity.tokenClient == profileClient) {
                            activity.tokenClient = null;
                        }
                    }
                    boolean updateExisting;
                    CloudConnection connection;
                    CloudConnection existing;
                    // A non-empty connectionId means this sign-in re-authorizes an existing
                    // connection; an empty one adds a new connection.
                    if (!clientId.isEmpty()) { existing
                        = CloudConnectionRepository.getInstance(activity)
                        .getConnection(clientId);
                    } else {
                        existing = null;
                    }
                    updateExisting = !clientId.isEmpty();
                    if (updateExisting) {
                        // Re-authorization is accepted only when the stored connection exists, has
                        // the Dropbox provider type and the same account id. Signing into any
                        // other account invalidates the authorization and posts a task with code 4
                        // instead, and the finally block still closes the client.
                        updateExisting = existing != null
                                && existing.providerType == providerType
                                && existing.accountId
                                .equals(account.id);
                        if (!updateExisting) {
                            CloudConnectionRepository.getInstance(activity)
                                    .invalidateAuthorization(originalError);
                            activity.runOnUiThread(new DispatchTask2(activity, existingConnectionId, 4));
                            return;
                        }
                    }
                    // The display name falls back to "Dropbox" when the account's name is empty,
                    // and the id is a fresh random UUID.
                    connection = new CloudConnection(UUID.randomUUID().toString(),
                            providerType, account.displayName.isEmpty() ? "Dropbox" : account.displayName,
                            account.id,
                            account.email,
                             "dropbox:root",
                          false,   "");
                    CloudConnectionRepository repository = CloudConnectionRepository.getInstance(activity);
                    // Saving is tied to the authorization generation; a false result throws into
                    // the outer catch.
                    if (!repository.addConnectionIfAuthorized(connection,
                             new AccountEntry(oauthToken.refreshToken), originalError)) {
                        throw new IllegalStateException("Unable to save Dropbox connection");
                    }
                    // The connection is looked up again by provider and account id, and the
                    // looked-up object, not the one built above, supplies the id used below.
                    connection = repository.findConnection(providerType, account.id);
                    if (connection == null) {
                        throw new IllegalStateException("Saved Dropbox connection is unavailable");
                    }
                    // pendingState gets the connection id only for a new connection; a
                    // re-authorization leaves it empty.
                    activity.pendingState = clientId.isEmpty() ? connection.id : "";
                    activity.cancelled = true;
                    // Caching the access token is best effort: a RuntimeException here is
                    // swallowed and the sign-in still counts as successful.
                    try {
                        ClientCache.bind(activity, connection.id);
                        AccessToken cachedToken = new AccessToken(oauthToken.expiresAt, oauthToken.accessToken);
                        ClientCache.store(connection.id, cachedToken);
                    } catch (RuntimeException ignored) {
                    }
                    // On success, a task with code 7 is posted to the UI thread.
                    activity.runOnUiThread(new RouteChangeTask(activity, existingConnectionId, 7));
                } catch (Exception e) {
                    CloudConnectionRepository.getInstance(activity)
                            .invalidateAuthorization(originalError);
                    activity.runOnUiThread(new FailureTask(activity, existingConnectionId, 3));
                } finally {
                    if (oauthClient != null) {
                        oauthClient.close();
                    }
                    if (activity.authSession == oauthClient) {
                        activity.authSession = null;
                    }
                }
                return;
            }
        }
    }
}
