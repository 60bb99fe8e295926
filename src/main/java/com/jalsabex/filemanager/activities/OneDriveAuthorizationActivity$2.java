package com.jalsabex.filemanager.activities;

import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.exception.MsalException;

import unnamed.Initializer;
import unnamed.ResultRunnable;

/**
 * Both outcomes are posted with runOnUiThread, so the handlers can touch views whatever thread
 * MSAL calls back on.
 */
public final class OneDriveAuthorizationActivity$2 implements SilentAuthenticationCallback {
    public final OneDriveAuthorizationActivity activity;

    public OneDriveAuthorizationActivity$2(OneDriveAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(MsalException error) {
        Initializer callback = new Initializer(this, error, 9);
        activity.runOnUiThread(callback);
    }

    @Override
    public final void onSuccess(AuthenticationResult result) {
        ResultRunnable callback = new ResultRunnable(this, result, 2);
        activity.runOnUiThread(callback);
    }
}
