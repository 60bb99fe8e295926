/*
 * Handles the result of building a multiple-account public client application. On success with no
 * error, it starts a device-code token request for the default scopes and passes the pending
 * request and context to the session listener. Any other outcome is reported to the pending
 * request through DeviceCodeFlow.reportError.
 */
package unnamed;

import android.content.Context;

import com.jalsabex.filemanager.cloud.onedrive.OneDriveDeviceCodeSession$1;
import com.microsoft.identity.client.MultipleAccountPublicClientApplication;

import java.util.concurrent.CompletionException;
import java.util.function.BiConsumer;

public final class OneDriveTokenCallback implements BiConsumer {
    public final PendingAuthRequest callback;

    public final Context context;
    public OneDriveTokenCallback(PendingAuthRequest request, Context context) {
        this.callback = request;
        this.  context= context;
    }

    @Override
    public final void accept(Object result, Object throwable) {
        Throwable error;
        MultipleAccountPublicClientApplication multipleAccountPublicClientApplication = (MultipleAccountPublicClientApplication) result;

        Throwable th = (Throwable) throwable;
        PendingAuthRequest request =  this.callback;
        // A null result with a null error skips this branch and reports a null error below.
        if (th == null && multipleAccountPublicClientApplication != null) {
            try {
                multipleAccountPublicClientApplication.acquireTokenWithDeviceCode(ScopeValidator.DEFAULT_SCOPES,
                        new OneDriveDeviceCodeSession$1(request, context ));
            } catch (RuntimeException e) {
                // A RuntimeException thrown while starting the request is reported rather than
                // escaping the callback.
                DeviceCodeFlow.reportError(request, e);
            }
            return;
        }
        // A CompletionException is replaced by its cause so the underlying failure is reported;
        // one without a cause is reported itself.
        if (th instanceof CompletionException) {
            error = th.getCause();
            if (error != null) {
                th = error;
            }
        }
        DeviceCodeFlow.reportError(request, th);
    }
}
