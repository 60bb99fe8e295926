/*
 * Exposes the servers in SmbServerStore as storage roots, keyed by getName4(). Only servers that
 * are StateHolder instances count. listRoots builds one RemoteConnectionInfo per server, findFile
 * finds a server by its key, and resolveFile requires a path to resolve to a server whose key
 * matches the identity's connectionId. clearConnections empties the stored servers, their password
 * entry and several related caches under the store's class lock.
 */
package unnamed;

import android.content.Context;

import com.jalsabex.filemanager.manager.NavigationManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SmbStorageProvider extends StorageProviderBase {
    public final Context context;

    public SmbStorageProvider(Context context) {
        this.context = context;
    }

    @Override
    public ProviderType getStorageType() {
        return ProviderType.SMB;
    }

    @Override
    public List<RemoteConnectionInfo> listRoots() {
        // The server list is read again on each call; nothing is cached here.
        List<FileNode> servers = SmbServerStore.listServers(context);
        List<RemoteConnectionInfo> roots = new ArrayList<>();
        for (int i = 0; i < servers.size(); i++) {
            FileNode server = servers.get(i);
            // Servers of any other type are skipped, so they never become roots and never match
            // findFile.
            if (!(server instanceof StateHolder)) {
                continue;
            }
            StateHolder smbServer = (StateHolder) server;
            String path = smbServer.getName4();
            String title = SmbServerStore.getDisplayName(server, context);
            CloudIdentity identity = smbServer.getSettings();
            roots.add(new RemoteConnectionInfo(
                    ProviderType.SMB, path, title, "", "", identity, 1));
        }
        return roots;
    }

    @Override
    public FileNode findFile(String path) throws FileNotFoundException {
        List<FileNode> servers = SmbServerStore.listServers(context);
        for (int i = 0; i < servers.size(); i++) {
            FileNode server = servers.get(i);
            if (server instanceof StateHolder
                    && path.equals(((StateHolder) server).getName4())) {
                return server;
            }
        }
        // This is thrown when no StateHolder server has getName4() equal to path. When such a
        // server exists, a null path throws NullPointerException from equals first.
        throw new FileNotFoundException("SMB connection no longer exists");
    }

    @Override
    public FileNode resolveFile(CloudIdentity identity) {
        // An identity of another type is logged and gives null rather than an exception.
        if (identity.type != ProviderType.SMB) {
            Log2.error("SMB identity is required");
            return null;
        }
        FileNode file = FileNode.fromPath(identity.path);
        // A path that does not resolve to a StateHolder, or whose key differs from connectionId,
        // throws SecurityException. Only a node naming the identity's own connection is returned.
        if (!(file instanceof StateHolder)
                || !identity.connectionId.equals(((StateHolder) file).getName4())) {
            throw new SecurityException("SMB item leaves its connection");
        }
        return file;
    }

    @Override
    public ProviderCapabilities getCapabilities() {
        return new ProviderCapabilities(false, true, false);
    }

    @Override
    public boolean checkConnection(String path) {
        try {
            FileNode server = findFile(path);
            // This returns removeServer's result for the matched server's path. A missing server,
            // or any exception, gives false.
            return SmbServerStore.removeServer(context, server.getPath());
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public boolean clearConnections() {
        // Loading and clearing happen under one lock on SmbServerStore.class.
        synchronized (SmbServerStore.class) {
            // The store is loaded first if either cached map is null, so clearServers works on
            // loaded state.
            if (SmbServerStore.credentials == null || SmbServerStore.servers == null) {
                SmbServerStore.load(context);
            }
            // Cleanup runs, and true is returned, only when clearServers succeeds; otherwise the
            // method returns false.
            if (SmbSettingsStore.clearServers(context)) {
                HashMap credentials = SmbServerStore.credentials;
                if (credentials != null) {
                    credentials.clear();
                }
                SecureStorage.remove(context, "KEY:SMB:SERVERS:PASS");
                SmbServerStore.checkTimes.clear();
                SessionRegistry.clear();
                SmbShareCache.clear();
                FileListCache.invalidate();
                try {
                    // This runs after every cache is cleared, so a failure here still leaves the
                    // method returning true.
                    ViewDialogUtils.reportEvent(3, NavigationManager.getInstance().getNetworkIndex(), -1, null);
                } catch (Exception ignored) {
                    // Refreshing the current view is best-effort.
                }
                return true;
            }
        }
        return false;
    }
}
