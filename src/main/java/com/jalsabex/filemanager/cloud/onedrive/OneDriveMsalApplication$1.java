package com.jalsabex.filemanager.cloud.onedrive;

import java.util.concurrent.CompletableFuture;

/**
 * Holds a single future. The reference is fixed at construction.
 */
public final class OneDriveMsalApplication$1 {
    public final CompletableFuture future;

    public OneDriveMsalApplication$1(CompletableFuture future) {
        this.future = future;
    }
}
