package com.jalsabex.filemanager.cloud.onedrive;

import android.content.Context;

import com.microsoft.identity.client.AuthenticationResult;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.util.Date;

import unnamed.AuthResult;
import unnamed.DeviceCodeFlow;
import unnamed.PendingAuthRequest;

/**
 * Pairs a device-code handler with a context. Both are set once in the constructor. MSAL reports
 * the device-code sign-in here: the code to show, then the token or the error, each recorded on
 * the pending request.
 */
public final class OneDriveDeviceCodeSession$1 implements IPublicClientApplication.DeviceCodeFlowCallback {
    public final Context context;
    public final PendingAuthRequest deviceCode;

    public OneDriveDeviceCodeSession$1(PendingAuthRequest deviceCode, Context context) {
        this.deviceCode = deviceCode;
        this.context = context;
    }

    @Override
    public void onUserCodeReceived(String verificationUri, String userCode, String message,
                                   Date sessionExpirationDate) {
        deviceCode.update(new AuthResult(2, verificationUri, userCode, sessionExpirationDate, null, null,
                deviceCode.generation));
    }

    @Override
    public void onTokenReceived(IAuthenticationResult result) {
        deviceCode.update(new AuthResult(3, "", "", null, (AuthenticationResult) result, null,
                deviceCode.generation));
    }

    @Override
    public void onError(MsalException error) {
        DeviceCodeFlow.reportError(deviceCode, error);
    }
}
