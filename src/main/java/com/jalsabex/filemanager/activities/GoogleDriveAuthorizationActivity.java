/*
 * Runs the Google Drive authorization screen for a new or existing connection. onCreate wires the
 * views, then either starts a request through the Identity AuthorizationClient or, when recreated
 * while waitingForResolution was saved, only shows the waiting state. startAuthorization takes a
 * fresh generation number from CloudConnectionRepository and routes the task's success and failure
 * to callback adapters. Picker output reaches onPickerResult, which checks it and submits a
 * GoogleDriveConnectTask carrying that generation to a static named executor. The generation is
 * saved across recreation and invalidated when an error is shown or an unfinished activity is
 * destroyed; showProgress and showErrorText switch the same views between the spinner state and
 * the retry state.
 */
package com.jalsabex.filemanager.activities;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.RevokeAccessRequest;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.AccountMismatchException;
import unnamed.ActivityBackCallback;
import unnamed.ActivityClickListener;
import unnamed.AppUtils;
import unnamed.CallbackAdapter2;
import unnamed.CallbackAdapter3;
import unnamed.CallbackHolder;
import unnamed.CloudConnection;
import unnamed.CloudConnectionRepository;
import unnamed.CloudSourceManager;
import unnamed.CodedIOException;
import unnamed.DisplayUtils;
import unnamed.ErrorLogger2;
import unnamed.FolderItemException;
import unnamed.GoogleDriveClient;
import unnamed.GoogleDriveConnectTask;
import unnamed.MediaUtil;
import unnamed.NameUtils;
import unnamed.NotSharedException;
import unnamed.ParcelWriter;
import unnamed.ErrorClassification;
import unnamed.ProviderType;
import unnamed.RetryClickListener;
import unnamed.TimelineInfo;
import unnamed.ViewDialogUtils;
import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public final class GoogleDriveAuthorizationActivity extends ComponentActivity {
    /**
     * Static, so queued validation tasks are shared by every instance of the activity; onDestroy
     * cancels this instance's task through it with NameUtils.cancelFuture.
     */
    public static final ThreadPoolExecutor googleDriveAuthExecutor =
            NameUtils.createNamedExecutor("google-drive-auth");

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; results go to a CallbackHolder bound to this activity.
     */
    public final ActivityResultLauncher accountLauncher = (ActivityResultLauncher)
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new CallbackHolder(7, this));

    public ProgressBar progressBar;
    public TextView statusText;
    public View cancelButton;
    public View retryButton;
    public View actionsPanel;
    /**
     * Set only by onPickerResult; a non-null value makes onDestroy clean up even when the activity
     * is not finishing.
     */
    public Future validationFuture;
    /**
     * Closed by onDestroy when the flow has not completed.
     */
    public volatile GoogleDriveClient authSession;
    /**
     * -1 until startAuthorization obtains a generation; a negative value from nextAuthorization is
     * treated as failure.
     */
    public long authorizationGeneration;
    /**
     * Once true, onDestroy skips invalidation, cancellation and the recovery report.
     */
    public volatile boolean completed;
    /**
     * Saved in onSaveInstanceState; a restored true value stops onCreate from starting a second
     * request, and startAuthorization resets it.
     */
    public boolean waitingForResolution;
    public AuthorizationClient authClient;
    public String pendingValue = "";
    public boolean validating;

    public static Intent newIntent(Context context, String connectionId) {
        return newIntentWithRecovery(context, connectionId, null);
    }

    /**
     * Null or empty ids are left out of the extras, so readers get null back; for example
     * connectionId "" gives no connection_id, getConnection returns null and authorization runs
     * with an empty expected email.
     */
    public static Intent newIntentWithRecovery(Context context, String connectionId, String recoveryId) {
        Intent intent = new Intent(context, GoogleDriveAuthorizationActivity.class);
        if (connectionId != null && !connectionId.isEmpty()) {
            intent.putExtra("connection_id", connectionId);
        }
        if (recoveryId != null && !recoveryId.isEmpty()) {
            intent.putExtra("recovery_id", recoveryId);
        }
        return intent;
    }

    /**
     * Checks run in order and the first match wins; a CodedIOException with no classification
     * falls through to the generic request-failed text. ApiException status 7 and 15 are the Play
     * services NETWORK_ERROR and TIMEOUT codes, both shown as a network failure.
     */
    public final String errorMessage(Throwable throwable) {
        if (throwable instanceof AccountMismatchException) {
            return getString(R.string.network_place_wrong_account, "Google Drive");
        }
        if (throwable instanceof NotSharedException) {
            return getString(R.string.google_drive_picker_item_not_authorized);
        }
        if (throwable instanceof FolderItemException) {
            return getString(R.string.google_drive_picker_folder_unsupported);
        }
        if (throwable instanceof CodedIOException) {
            ErrorClassification errorInfo =
                    ErrorClassification.classify(throwable, ProviderType.GOOGLE_DRIVE);
            if (errorInfo != null) {
                return errorInfo.getMessage(this, ProviderType.GOOGLE_DRIVE);
            }
        }
        if (throwable instanceof ApiException) {
            int statusCode = ((ApiException) throwable).getStatusCode();
            if (statusCode == 7 || statusCode == 15) {
                return getString(R.string.network_place_network_failed, "Google Drive");
            }
        }
        return getString(R.string.network_place_request_failed, "Google Drive");
    }

    // Revokes the drive.file grant for an account whose connection was not saved.
    public final void revokeAccess(String connectionId, String accountId) {
        CloudConnectionRepository repository = CloudConnectionRepository.getInstance(this);
        // Does nothing without both ids, or when the connection was saved after all.
        if (connectionId == null || connectionId.isEmpty()
                || accountId == null || accountId.isEmpty()
                || repository.findConnection(ProviderType.GOOGLE_DRIVE, connectionId) != null) {
            return;
        }
        CloudSourceManager sourceManager = new CloudSourceManager(this, 1);
        // removeReference later runs only if this call returned true and the revoke finished
        // without throwing.
        boolean referenced = sourceManager.addReference(ProviderType.GOOGLE_DRIVE, accountId);
        repository.beginBatch();
        try {
            // Second lookup inside the batch, so a connection saved between the first check and
            // beginBatch is not revoked.
            if (repository.findConnection(ProviderType.GOOGLE_DRIVE, connectionId) != null) {
                return;
            }
            Account account = ViewDialogUtils.getGoogleAccount(accountId);
            List<Scope> scopes = Collections.singletonList(new Scope("https://www.googleapis.com/auth/drive.file"));
            // Blocks the calling thread until the revoke task ends or the timeout of 30 passes.
            ParcelWriter.awaitWithTimeout(
                    authClient.revokeAccess(RevokeAccessRequest.builder().setScopes(scopes).setAccount(account).build()), 30L);
            if (referenced) {
                sourceManager.removeReference(ProviderType.GOOGLE_DRIVE, accountId);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the calling thread still sees it.
            Thread.currentThread().interrupt();
        } catch (Exception ignore) {
        } finally {
            // endBatch runs on every path after beginBatch, including the early return inside the
            // try and swallowed failures.
            repository.endBatch();
        }
    }

    /**
     * Does nothing once finishing or destroyed; showActions false, as used during validation,
     * hides cancel so the running task cannot be abandoned from this screen.
     */
    public final void showProgress(int statusRes, boolean showActions) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(statusRes);
        retryButton.setVisibility(View.GONE);
        cancelButton.setVisibility(showActions ? View.VISIBLE : View.GONE);
        actionsPanel.setVisibility(showActions ? View.VISIBLE : View.GONE);
    }

    public final void showErrorRes(int errorRes) {
        showErrorText(getString(errorRes));
    }

    public final void showErrorText(String errorMessage) {
        // Invalidation comes before the finishing check, so it happens even when the views are no
        // longer updated.
        CloudConnectionRepository.getInstance(this).invalidateAuthorization(authorizationGeneration);
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        statusText.setText(errorMessage);
        cancelButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        actionsPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null when the extra is missing, the id is unknown, or the stored connection belongs
     * to another provider.
     */
    public final CloudConnection getConnection() {
        String id = getIntent() == null
                ? null
                : getIntent().getStringExtra("connection_id");
        if (id == null || id.isEmpty()) {
            return null;
        }
        CloudConnection connection = CloudConnectionRepository.getInstance(this).getConnection(id);
        return connection != null && connection.providerType == ProviderType.GOOGLE_DRIVE
                ? connection
                : null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new ActivityBackCallback(this));
        MediaUtil.applyNightMode(this, 1);
        // TV devices close the screen at once without inflating the layout; onDestroy then sees an
        // unfinished, finishing activity and reports the recovery id.
        if (AppUtils.isTvDevice(this)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_google_drive_authorization);
        DisplayUtils.setupEdgeToEdge(findViewById(R.id.google_drive_authorization_root));

        progressBar = findViewById(R.id.google_drive_authorization_progress);
        statusText = findViewById(R.id.google_drive_authorization_status);
        actionsPanel = findViewById(R.id.google_drive_authorization_actions);
        cancelButton = findViewById(R.id.google_drive_authorization_cancel);
        retryButton = findViewById(R.id.google_drive_authorization_retry);
        cancelButton.setOnClickListener(new ActivityClickListener(1, this));
        retryButton.setOnClickListener(new RetryClickListener(1, this));

        authClient = Identity.getAuthorizationClient(this);
        // Restoring the saved generation lets a recreated activity keep the one its earlier
        // instance obtained; -1 means none.
        authorizationGeneration = savedInstanceState == null
                ? -1
                : savedInstanceState.getLong("authorization_generation", -1);
        waitingForResolution = savedInstanceState != null
                && savedInstanceState.getBoolean("waiting_for_resolution", false);
        if (waitingForResolution) {
            showProgress(R.string.google_drive_authorization_waiting, true);
        } else {
            startAuthorization();
        }
    }

    @Override
    public final void onDestroy() {
        // Besides a real finish, a submitted validation task also triggers cleanup, so recreating
        // the activity during validation cancels the task and invalidates the generation.
        if (!completed && (isFinishing() || validationFuture != null)) {
            CloudConnectionRepository.getInstance(this).invalidateAuthorization(authorizationGeneration);
            NameUtils.cancelFuture(googleDriveAuthExecutor, validationFuture);
            GoogleDriveClient client = authSession;
            if (client != null) {
                client.close();
            }
        }
        // The recovery report is sent only when the user actually leaves unfinished; an empty
        // string stands for no recovery id.
        if (isFinishing() && !completed) {
            Intent intent = getIntent();
            String recoveryId = intent == null
                    ? null
                    : intent.getStringExtra("recovery_id");
            ErrorLogger2.reportRecovery(recoveryId == null ? "" : recoveryId);
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("waiting_for_resolution", waitingForResolution);
        outState.putLong("authorization_generation", authorizationGeneration);
        super.onSaveInstanceState(outState);
    }

    /**
     * Checks run in order: the scope check and empty account fail as a generic error, an
     * IllegalArgumentException while reading file ids shows the invalid-result text, and an empty
     * id list shows nothing-selected; only then does validation start.
     */
    public final void onPickerResult(TimelineInfo timeline) {
        if (!ViewDialogUtils.isDriveFileScopeOnly(timeline)) {
            onAuthFailed();
            return;
        }
        String email = timeline.accountId;
        if (email == null || email.isEmpty()) {
            onAuthFailed();
            return;
        }
        List fileIds;
        try {
            fileIds = ViewDialogUtils.getPickedFileIds(timeline);
        } catch (IllegalArgumentException ignore) {
            showErrorRes(R.string.google_drive_picker_invalid_result);
            return;
        }
        if (fileIds.isEmpty()) {
            showErrorRes(R.string.google_drive_picker_nothing_selected);
            return;
        }

        validating = true;
        showProgress(R.string.google_drive_authorization_validating, false);
        try {
            // The task captures the generation current at submission, not any later one started by
            // a retry.
            validationFuture = googleDriveAuthExecutor.submit(
                    new GoogleDriveConnectTask(this, email, fileIds, authorizationGeneration));
        } catch (RejectedExecutionException ignore) {
            // Executor rejection undoes the validating flag set just above before showing the
            // failure.
            validating = false;
            showErrorRes(R.string.error_connection_fail);
        }
    }

    public final void startAuthorization() {
        // Every call takes a new generation, so a retry replaces the one invalidated when the
        // error was shown.
        authorizationGeneration = CloudConnectionRepository.getInstance(this).nextAuthorization();
        if (authorizationGeneration < 0) {
            showErrorRes(R.string.error_connection_fail);
            return;
        }
        waitingForResolution = false;
        showProgress(R.string.google_drive_authorization_opening, true);
        CloudConnection connection = getConnection();
        // Existing connections pass their stored accountLabel; a new connection passes "" and the
        // third argument becomes true because the label is blank.
        String expectedEmail = connection == null ? "" : connection.accountLabel;
        Task<AuthorizationResult> pendingTask = authClient.authorize(ViewDialogUtils.buildAuthorizationRequest(expectedEmail, true,
                expectedEmail == null || expectedEmail.trim().isEmpty()));
        CallbackAdapter2 authCallback = new CallbackAdapter2(8, this);
        // Both listeners are tied to this activity, so they are dropped when it stops.
        pendingTask.addOnSuccessListener(this, authCallback::onSuccess);
        CallbackAdapter3 authProcessor = new CallbackAdapter3(12, this);
        pendingTask.addOnFailureListener(this, authProcessor::onFailure);
    }

    public final void onAuthFailed() {
        // validating is cleared even when the activity is finishing and no error is shown.
        validating = false;
        if (!isFinishing()) {
            showErrorRes(R.string.error_connection_fail);
        }
    }
}
