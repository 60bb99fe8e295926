package com.jalsabex.filemanager.cloud.onedrive;

import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.util.concurrent.CompletableFuture;

/**
 * Holds a single future. The reference is fixed at construction. MSAL completes it with the
 * created application, or exceptionally with the creation error.
 */
public final class OneDriveMsalApplication$1
        implements IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
    public final CompletableFuture future;

    public OneDriveMsalApplication$1(CompletableFuture future) {
        this.future = future;
    }

    @Override
    public void onCreated(IMultipleAccountPublicClientApplication application) {
        future.complete(application);
    }

    @Override
    public void onError(MsalException exception) {
        future.completeExceptionally(exception);
    }
}
