/*
 * Forwards each MSAL sign-in outcome to the held activity: error and success payloads are wrapped
 * in ResultRunnable and cancellation in TaskRunnable, each with its own integer code, and posted
 * to the activity's main thread.
 */
package com.jalsabex.filemanager.activities;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalException;

import unnamed.ResultRunnable;
import unnamed.TaskRunnable;

/**
 * Every outcome is posted with runOnUiThread, so the handlers can touch views whatever thread
 * MSAL calls back on.
 */
public final class OneDriveAuthorizationActivity$2 implements AuthenticationCallback {
    public final OneDriveAuthorizationActivity activity;

    public OneDriveAuthorizationActivity$2(OneDriveAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(MsalException error) {
        ResultRunnable callback = new ResultRunnable(this, error, 9);
        activity.runOnUiThread(callback);
    }

    @Override
    public final void onSuccess(IAuthenticationResult result) {
        ResultRunnable callback = new ResultRunnable(this, result, 2);
        activity.runOnUiThread(callback);
    }

    @Override
    public final void onCancel() {
        activity.runOnUiThread(new TaskRunnable(10, this));
    }
}
