/*
 * accept takes the created application or the failure, as a future's completion hands them over. A
 * CompletionException is first unwrapped to its cause. Failures, the token result and a sign-in
 * that cannot start all reach one OneDriveAuthorizationActivity$2 built for each call, so the
 * activity has a single place where it hears the outcome.
 */
package unnamed;

import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;
import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity$2;
import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.MultipleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;

import java.util.concurrent.CompletionException;
import java.util.function.BiConsumer;

/**
 * Runs when the MSAL application is ready: starts the interactive OneDrive sign-in from the
 * activity, hinting the saved account's email when a connection is renewed. A failure to create
 * the application is shown as a sign-in error.
 */
public final class TokenFetchCallback implements BiConsumer {
    public final OneDriveAuthorizationActivity activity;

    public TokenFetchCallback(OneDriveAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object application, Object failure) {
        OneDriveAuthorizationActivity$2 callback = new OneDriveAuthorizationActivity$2(activity);
        Throwable error = (Throwable) failure;
        // Failures from an asynchronous completion arrive wrapped, and the real MSAL exception
        // sits in the cause.
        if (error instanceof CompletionException && error.getCause() != null) {
            error = error.getCause();
        }
        // A null application without an error also counts as a failure; the wrapped exception's
        // cause is null then.
        if (error != null || application == null) {
            // MSAL exceptions pass through unchanged, and anything else is wrapped under the
            // "unknown_error" code.
            callback.onError(error instanceof MsalException ? (MsalException) error
                    : new MsalClientException("unknown_error", "OneDrive application is unavailable", error));
            return;
        }
        AcquireTokenParameters.Builder builder = new AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(activity)
                .withCallback(callback);
        CloudConnection expected = activity.getConnection();
        // A hint is given only when a saved connection has a non-empty account label, so a new
        // sign-in starts with no account preselected.
        if (expected != null && !expected.accountLabel.isEmpty()) {
            builder.withLoginHint(expected.accountLabel);
        }
        builder.withScopes(ScopeValidator.DEFAULT_SCOPES);
        // An acquireToken call that throws at once is sent to the same callback, so the activity
        // is not left waiting for a result.
        try {
            ((MultipleAccountPublicClientApplication) application).acquireToken(builder.build());
        } catch (RuntimeException e) {
            callback.onError(new MsalClientException("unknown_error", "OneDrive sign-in could not start", e));
        }
    }
}
