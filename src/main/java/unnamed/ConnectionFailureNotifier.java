/*
 * The two constructors fill the same six Object fields with unrelated kinds of data: a connection
 * manager with an API client and key, or file-node and preload data. Only instances built by the
 * first constructor can use deliverFailure and onEvent, because both cast client to
 * ConnectionManager. onEvent posts the failure to the manager's handler, and deliverFailure then
 * hands it to the listener registered under callbackKey.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailureNotifier implements Listener4 {

    public final Object key;
    public Object pendingState;
    public Object pendingExtra;
    public boolean connected;
    public final Object callbackKey;
    public final Object client;

    public ConnectionFailureNotifier(ConnectionManager client, com.google.android.gms.common.api.Api.Client key, ClientKey callbackKey) {
        this.client = client;
        this.pendingState = null;
        this.pendingExtra = null;
        this.connected = false;
        this.key = key;
        this.callbackKey = callbackKey;
    }

    public void deliverFailure(ConnectionResult result) {
        ConnectionManager connectionManager = (ConnectionManager) this.client;
        // The listener is looked up by callbackKey. If none is registered, the failure is dropped
        // without any other action.
        ConnectionListener clientConnectionListener = (ConnectionListener) connectionManager.clients.get((ClientKey) this.callbackKey);
        if (clientConnectionListener != null) {
            clientConnectionListener.handleConnectionFailure(result);
        }
    }

    /**
     * Failure handling is deferred by posting a PackageInstallTask with code 6 to the manager's
     * handler, so it runs on that handler's thread rather than the caller's.
     */
    @Override
    public void onEvent(ConnectionResult connectionResult) {
        ((ConnectionManager) this.client).handler.post(new PackageInstallTask(this, connectionResult, 6, false));
    }

    public ConnectionFailureNotifier(String str, boolean z, FileNode fileNode, SmbFileNode smbFileNode, VideoPreloader videoThumbnailTask, PreloadResult preloadShowResult) {
        this.key = str;
        this.connected = z;
        this.callbackKey = fileNode;
        this.pendingState = smbFileNode;
        this.pendingExtra = videoThumbnailTask;
        this.client = preloadShowResult;
    }
}
