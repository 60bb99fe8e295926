/*
 * Runs the OneDrive authorization screen with two paths. On TV devices, each request is kept in
 * the static AuthRequestRegistry under its LOCK, so a recreated activity can reattach its
 * authCallback to a request still running for the same connection id and replay the stored
 * AuthResult. Elsewhere onCreate shows a notice with a continue button when there is no saved
 * connection, or starts at once. startAuthorization takes a generation from
 * CloudConnectionRepository and waits on the OneDrive application future; onAuthResult checks
 * scopes, account id and expected account, then submits a ResultValidationTask to a static
 * executor. onDestroy detaches the callback and, when the flow did not complete, cancels work,
 * clears the signed-in account and closes the session.
 */
package com.jalsabex.filemanager.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.microsoft.identity.client.Account;
import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.exception.MsalException;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.AccountCleaner;
import unnamed.AppHelpers;
import unnamed.AppUtils;
import unnamed.AuthRequestRegistry;
import unnamed.AuthResult;
import unnamed.CancelClickListener;
import unnamed.CloudConnection;
import unnamed.CloudConnectionRepository;
import unnamed.DisplayUtils;
import unnamed.ErrorLogger2;
import unnamed.MediaUtil;
import unnamed.NameUtils;
import unnamed.OneDriveAuthCallback;
import unnamed.OneDriveAuthClickListener;
import unnamed.OneDriveBackPressCallback;
import unnamed.OneDriveClient;
import unnamed.OneDriveTokenCallback;
import unnamed.PendingAuthRequest;
import unnamed.ProviderType;
import unnamed.ResizeAuthViewListener;
import unnamed.ResultValidationTask;
import unnamed.ScopeValidator;
import unnamed.TokenFetchCallback;
import androidx.activity.ComponentActivity;

public final class OneDriveAuthorizationActivity extends ComponentActivity {
    public static final ThreadPoolExecutor oneDriveAuthExecutor =
            NameUtils.createNamedExecutor("onedrive-auth");

    /**
     * One instance per activity; onDestroy compares the registry's weak reference against it by
     * identity, so replacing it would stop the detach from matching.
     */
    public final OneDriveAuthCallback authCallback = new OneDriveAuthCallback(this);
    public ProgressBar progressBar;
    public View cardView;
    public TextView explanationText;
    public TextView statusText;

    public View deviceCodePanel;
    public TextView deviceCodeUri;
    public TextView deviceCodeValue;
    public TextView deviceCodeExpiry;
    public View actionsView;
    public Button cancelButton;
    public Button retryButton;

    public Future validationFuture;
    public volatile OneDriveClient authSession;
    /**
     * Set only after onAuthResult accepts an account; onDestroy and the rejection path pass it to
     * AccountCleaner.
     */
    public volatile Account signedInAccount;
    /**
     * Guards startAuthorization against a second concurrent start and is reset in onAuthResult; on
     * non-TV devices a true value also makes onDestroy clean up.
     */
    public boolean starting;
    public boolean validating;
    public volatile boolean completed;
    public boolean isTvDevice;
    /**
     * Only the non-TV path writes this field; TV requests keep their generation in the registry's
     * PendingAuthRequest.
     */
    public long authorizationGeneration;
    public String pendingText = "";

    public static Intent newIntent(Context context, String connectionId, String recoveryId) {
        Intent intent = new Intent(context, OneDriveAuthorizationActivity.class);
        if (connectionId != null && !connectionId.isEmpty()) {
            intent.putExtra("connection_id", connectionId);
        }
        if (recoveryId != null && !recoveryId.isEmpty()) {
            intent.putExtra("recovery_id", recoveryId);
        }
        return intent;
    }

    /**
     * Unwraps one level of CompletionException, as produced by CompletableFuture callbacks, then
     * matches substrings of the lower-cased MSAL error code with the first match winning; for
     * example "access_denied" gives the cancelled text. A null code becomes "" and, like any
     * non-MSAL error, yields the generic request-failed text.
     */
    public final String errorMessage(Throwable throwable) {
        Throwable error = throwable instanceof CompletionException && throwable.getCause() != null
                ? throwable.getCause()
                : throwable;
        if (error instanceof MsalException) {
            String code = ((MsalException) error).getErrorCode();
            String lower = code == null ? "" : code.toLowerCase(Locale.ROOT);
            if (lower.contains("expired")) {
                return getString(R.string.network_place_auth_required, "OneDrive");
            }
            if (lower.contains("declined") || lower.contains("access_denied")) {
                return getString(R.string.network_place_auth_cancelled, "OneDrive");
            }
            if (lower.contains("network") || lower.contains("io_error")
                    || lower.contains("temporarily_unavailable")) {
                return getString(R.string.network_place_network_failed, "OneDrive");
            }
            if (lower.contains("invalid_request") || lower.contains("invalid_scope")
                    || lower.contains("invalid_client") || lower.contains("unauthorized_client")
                    || lower.contains("authority") || lower.contains("configuration")) {
                return getString(R.string.network_place_configuration_error, "OneDrive");
            }
        }
        return getString(R.string.network_place_request_failed, "OneDrive");
    }

    /**
     * Never returns null, so the id can be stored in a PendingAuthRequest and passed to equals
     * without a null check.
     */
    public final String getConnectionId() {
        String id = getIntent() == null
                ? null
                : getIntent().getStringExtra("connection_id");
        return id == null ? "" : id;
    }

    /**
     * Does nothing once finishing or destroyed; also hides the device-code panel so it never shows
     * beside the spinner.
     */
    public final void showProgress(int statusRes, boolean showActions) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        deviceCodePanel.setVisibility(View.GONE);
        statusText.setText(statusRes);
        retryButton.setVisibility(View.GONE);
        cancelButton.setVisibility(showActions ? View.VISIBLE : View.GONE);
        actionsView.setVisibility(showActions ? View.VISIBLE : View.GONE);
    }

    public final void showError(String errorMessage) {
        // Invalidation comes before the finishing check, so it runs even when the views are no
        // longer updated.
        CloudConnectionRepository.getInstance(this).invalidateAuthorization(authorizationGeneration);
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        deviceCodePanel.setVisibility(View.GONE);
        statusText.setText(errorMessage);
        cancelButton.setVisibility(View.VISIBLE);
        retryButton.setText(R.string.retry);
        retryButton.setVisibility(View.VISIBLE);
        actionsView.setVisibility(View.VISIBLE);
        // Moves focus to retry so a TV remote can reach it without extra navigation.
        if (isTvDevice) {
            retryButton.requestFocus();
        }
    }

    public final CloudConnection getConnection() {
        String id = getIntent() == null
                ? null
                : getIntent().getStringExtra("connection_id");
        if (id == null || id.isEmpty()) {
            return null;
        }
        CloudConnection connection = CloudConnectionRepository.getInstance(this).getConnection(id);
        return connection != null && connection.providerType == ProviderType.ONEDRIVE
                ? connection
                : null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first so a recreated activity keeps the generation its earlier instance
        // obtained; -1 means none.
        authorizationGeneration = savedInstanceState == null
                ? -1
                : savedInstanceState.getLong("authorization_generation", -1);
        getOnBackPressedDispatcher().addCallback(this, new OneDriveBackPressCallback(this));
        MediaUtil.applyNightMode(this, 1);
        // Chooses the flow here and again in startAuthorization and onDestroy.
        isTvDevice = AppUtils.isTvDevice(this);
        setContentView(R.layout.activity_onedrive_authorization);
        View root = findViewById(R.id.onedrive_authorization_root);
        DisplayUtils.setupEdgeToEdge(root);

        progressBar = findViewById(R.id.onedrive_authorization_progress);
        cardView = findViewById(R.id.onedrive_authorization_card);
        explanationText = findViewById(R.id.onedrive_authorization_explanation);
        statusText = findViewById(R.id.onedrive_authorization_status);
        deviceCodePanel = findViewById(R.id.onedrive_device_code_panel);
        deviceCodeUri = findViewById(R.id.onedrive_device_code_uri);
        deviceCodeValue = findViewById(R.id.onedrive_device_code_value);
        deviceCodeExpiry = findViewById(R.id.onedrive_device_code_expiry);
        actionsView = findViewById(R.id.onedrive_authorization_actions);
        cancelButton = findViewById(R.id.onedrive_authorization_cancel);
        retryButton = findViewById(R.id.onedrive_authorization_retry);
        View decorView = findViewById(android.R.id.content);
        decorView.addOnLayoutChangeListener(new ResizeAuthViewListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(0, this));
        retryButton.setOnClickListener(new OneDriveAuthClickListener(this));

        if (isTvDevice) {
            explanationText.setText(R.string.onedrive_tv_authorization_explanation);
            cancelButton.setText(R.string.onedrive_tv_close);
            cancelButton.setFocusableInTouchMode(true);
            retryButton.setFocusableInTouchMode(true);
            String connectionId = getConnectionId();
            OneDriveAuthCallback callback = authCallback;
            // Reattach to a request that is still running for this connection.
            boolean attached = false;
            AuthResult pendingResult = null;
            // Checked and reattached under LOCK so startAuthorization and onDestroy cannot swap or
            // clear the request halfway; the weak reference keeps the registry from holding this
            // activity alive.
            synchronized (AuthRequestRegistry.LOCK) {
                PendingAuthRequest current = AuthRequestRegistry.currentRequest;
                if (current != null && current.connectionId.equals(connectionId)) {
                    AuthRequestRegistry.currentRequest.callbackRef = new WeakReference<>(callback);
                    pendingResult = AuthRequestRegistry.currentRequest.authResult;
                    attached = true;
                }
            }
            if (attached) {
                // Delivered outside the lock, replaying the stored result so the restored screen
                // matches the request's current state.
                callback.deliverResult(pendingResult);
                return;
            }
            // No running request for this connection: show a ready state whose continue button
            // calls the retry listener.
            progressBar.setVisibility(View.GONE);
            deviceCodePanel.setVisibility(View.GONE);
            statusText.setText(R.string.onedrive_tv_authorization_ready);
            cancelButton.setVisibility(View.VISIBLE);
            retryButton.setText(R.string.onedrive_tv_authorization_continue);
            retryButton.setVisibility(View.VISIBLE);
            actionsView.setVisibility(View.VISIBLE);
            retryButton.requestFocus();
            return;
        }

        // Without a saved connection the user must press continue after reading the notice; with
        // one, authorization starts straight away.
        if (getConnection() == null) {
            progressBar.setVisibility(View.GONE);
            deviceCodePanel.setVisibility(View.GONE);
            statusText.setText(R.string.onedrive_authorization_passkey_notice);
            cancelButton.setVisibility(View.VISIBLE);
            retryButton.setText(R.string.onedrive_authorization_continue);
            retryButton.setVisibility(View.VISIBLE);
            actionsView.setVisibility(View.VISIBLE);
            return;
        }
        startAuthorization();
    }

    @Override
    public final void onDestroy() {
        OneDriveAuthCallback callback = authCallback;
        // Stop the running request from calling back into this activity.
        synchronized (AuthRequestRegistry.LOCK) {
            PendingAuthRequest current = AuthRequestRegistry.currentRequest;
            // Cleared only if the registry still points at this instance's callback, so a newer
            // activity that reattached is left connected.
            if (current != null && current.callbackRef.get() == callback) {
                AuthRequestRegistry.currentRequest.callbackRef.clear();
            }
        }
        // On non-TV devices a true starting flag also counts, since a token fetch may still be
        // running; the extra conditions let recreation during a running request clean up too.
        if (!completed && (isFinishing() || validationFuture != null
                || (!isTvDevice && starting))) {
            // On TV only a finishing activity cancels the registry request; recreation leaves it
            // running so the next instance can reattach.
            if (isTvDevice && isFinishing()) {
                AuthRequestRegistry.cancelRequest(this, getConnectionId());
            } else {
                CloudConnectionRepository.getInstance(this)
                        .invalidateAuthorization(authorizationGeneration);
            }
            NameUtils.cancelFuture(oneDriveAuthExecutor, validationFuture);
            Account account = signedInAccount;
            // The field is cleared before the account is passed to AccountCleaner, so no later
            // read finds an account already being removed.
            signedInAccount = null;
            AccountCleaner.clear(getApplicationContext(), account);
            OneDriveClient client = authSession;
            if (client != null) {
                client.close();
            }
        }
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
        outState.putLong("authorization_generation", authorizationGeneration);
        super.onSaveInstanceState(outState);
    }

    /**
     * Checks run in order: missing scopes remove whatever account came back, an account without an
     * id shows request-failed, and an account that differs from the saved connection's accountId
     * is removed before the wrong-account text.
     */
    public final void onAuthResult(AuthenticationResult result) {
        starting = false;
        if (!ScopeValidator.hasRequiredScopes(result)) {
            AccountCleaner.clear(getApplicationContext(),
                    result == null ? null : result.getAccount());
            showError(getString(R.string.network_place_permission_denied, "OneDrive"));
            return;
        }
        Account account = (Account) result.getAccount();
        if (account == null || account.getId() == null || account.getId().isEmpty()) {
            showError(getString(R.string.network_place_request_failed, "OneDrive"));
            return;
        }
        CloudConnection expected = getConnection();
        if (expected != null && !expected.accountId.equals(account.getId())) {
            AccountCleaner.clear(getApplicationContext(), account);
            showError(getString(R.string.network_place_wrong_account, "OneDrive"));
            return;
        }
        // Recorded before submitting so onDestroy can still clear the account if validation is
        // abandoned.
        signedInAccount = account;
        validating = true;
        showProgress(R.string.onedrive_authorization_validating, false);
        try {
            validationFuture = oneDriveAuthExecutor.submit(
                    new ResultValidationTask(this, result, authorizationGeneration));
        } catch (RejectedExecutionException ignore) {
            // Rejection by the executor undoes each step taken since the checks passed, including
            // removing the account.
            validating = false;
            signedInAccount = null;
            AccountCleaner.clear(getApplicationContext(), account);
            showError(getString(R.string.network_place_request_failed, "OneDrive"));
        }
    }

    public final void startAuthorization() {
        // Ignores repeat presses while a start or validation is running, and any call once
        // finishing.
        if (starting || validating || isFinishing()) {
            return;
        }
        if (isTvDevice) {
            starting = true;
            showProgress(R.string.onedrive_authorization_opening, true);
            String connectionId = getConnectionId();
            OneDriveAuthCallback callback = authCallback;
            // Prefers the application context so the registry request and its callbacks do not
            // hold this activity.
            Context appContext = getApplicationContext() != null
                    ? getApplicationContext() : this;
            PendingAuthRequest previous;
            PendingAuthRequest pending = null;
            // Generation, counter increment and replacement of currentRequest happen under one
            // lock, so a reattaching or destroyed activity never sees a half-built request.
            synchronized (AuthRequestRegistry.LOCK) {
                long generation = CloudConnectionRepository.getInstance(appContext)
                        .nextAuthorization();
                if (generation < 0) {
                    previous = null;
                } else {
                    previous = AuthRequestRegistry.currentRequest;
                    pending = new PendingAuthRequest(appContext, ++AuthRequestRegistry.requestCounter,
                            connectionId, callback, generation,
                            new AuthResult(1, "", "", null, null, null, generation));
                    AuthRequestRegistry.currentRequest = pending;
                }
            }
            // A negative generation leaves no request; an AuthResult carrying the error and
            // generation -1 is delivered instead.
            if (pending == null) {
                IllegalStateException error =
                        new IllegalStateException("Unable to start OneDrive authorization");
                callback.deliverResult(new AuthResult(
                        4, "", "", null, null, error, -1));
                return;
            }
            // The superseded request is detached and its account removed outside the lock, using
            // the context stored with it.
            if (previous != null) {
                previous.callbackRef.clear();
                AuthenticationResult stale = previous.authResult.result;
                AccountCleaner.clear(previous.context, stale == null ? null : stale.getAccount());
            }
            // The pending request's first AuthResult is delivered at once so the screen shows it
            // before the token fetch completes.
            callback.deliverResult(pending.authResult);
            AppHelpers.getOneDriveApplicationFuture(appContext).whenComplete(
                    new OneDriveTokenCallback(pending, appContext));
            return;
        }
        // Non-TV path stores the generation in the field so showError and onDestroy can invalidate
        // it.
        authorizationGeneration = CloudConnectionRepository.getInstance(this).nextAuthorization();
        if (authorizationGeneration < 0) {
            showError(getString(R.string.network_place_request_failed, "OneDrive"));
            return;
        }
        starting = true;
        showProgress(R.string.onedrive_authorization_opening, true);
        AppHelpers.getOneDriveApplicationFuture(this).whenComplete(new TokenFetchCallback(this));
    }
}
