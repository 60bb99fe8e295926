package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DropboxStorageProvider implements CloudProvider {
    private static final long CHUNK_UPLOAD_SIZE = 8L * 1024L * 1024L;
    private static final long SIMPLE_UPLOAD_LIMIT = 150L * 1024L * 1024L;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new ExecutorThreadFactory(0));
    public final CloudConnectionRepository accountDatabase;
    public final Context context;
    public final ServiceConnectionHelper dispatcher = new ServiceConnectionHelper(7);
    public final UploadSessionStore uploadSessions;

    public DropboxStorageProvider(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext == null ? context : applicationContext;
        this.accountDatabase = CloudConnectionRepository.getInstance(this.context);
        this.uploadSessions = new UploadSessionStore(this.context);
    }

    @Override
    public ProviderType getType() {
        return ProviderType.DROPBOX;
    }

    @Override
    public ProviderCapabilities capabilities() {
        return new ProviderCapabilities(true, true, true);
    }

    @Override
    public List<RemoteConnectionInfo> getItems() {
        ArrayList<RemoteConnectionInfo> accounts = new ArrayList<>();
        Iterator it = this.accountDatabase.getConnections().iterator();
        while (it.hasNext()) {
            CloudConnection account = (CloudConnection) it.next();
            if (account.provider == ProviderType.DROPBOX) {
                accounts.add(new RemoteConnectionInfo(ProviderType.DROPBOX, account.id, account.name, account.alias, account.accountLabel, CloudFileNode.fromConnection(account).getSettings(), account.reconnectRequired ? 2 : 1));
            }
        }
        return Collections.unmodifiableList(accounts);
    }

    @Override
    public boolean removeAccount(String accountId) {
        CloudConnectionRepository bridge = this.accountDatabase;
        bridge.beginBatch();
        try {
            AccountEntry account = bridge.getCredentials(accountId);
            if (!bridge.removeConnection(accountId)) {
                return false;
            }
            this.uploadSessions.clearCheckpoint(accountId);
            CachedClient cachedClient = (CachedClient) ClientCache.clients.remove(accountId);
            if (cachedClient != null) {
                cachedClient.client.close();
            }
            if (account != null) {
                String credentialId = account.payload;
                // The deferred task ends this extra batch once it has run
                bridge.beginBatch();
                try {
                    executor.execute(new DeferredDeleteTask(this, credentialId, 3));
                } catch (RuntimeException exception) {
                    bridge.endBatch();
                }
            }
        } finally {
            bridge.endBatch();
        }
        return true;
    }

    @Override
    public boolean clearAll() {
        List<String> credentialsToDelete = new ArrayList<>();
        CloudConnectionRepository bridge = this.accountDatabase;
        bridge.beginBatch();
        try {
            for (CloudConnection account : (List<CloudConnection>) bridge.getConnections()) {
                if (account.provider == ProviderType.DROPBOX) {
                    this.uploadSessions.clearCheckpoint(account.id);
                    AccountEntry entry = bridge.getCredentials(account.id);
                    if (entry != null) {
                        credentialsToDelete.add(entry.payload);
                    }
                }
            }
            boolean upgrade = bridge.flagReconnectRequired(ProviderType.DROPBOX);
            for (CachedClient cached : (Collection<CachedClient>) ClientCache.clients.values()) {
                cached.client.close();
            }
            ClientCache.clients.clear();
            if (upgrade) {
                for (String id : credentialsToDelete) {
                    // The deferred task ends this extra batch once it has run
                    bridge.beginBatch();
                    try {
                        executor.execute(new DeferredDeleteTask(this, id, 3));
                    } catch (RuntimeException exception) {
                        bridge.endBatch();
                    }
                }
            }
            return upgrade;
        } finally {
            bridge.endBatch();
        }
    }

    @Override
    public TaggedValueHolder listPage(CloudIdentity identity, String cursor, boolean showHidden) {
        CloudConnection account = requireAccount(identity);
        CloudFileNode folder = (CloudFileNode) getItem(identity);
        DropboxClient client = ClientCache.getClient(this.context, account.id);
        CloudItem parent = folder.metaOrNull();
        if (parent == null || !parent.isFolder()) {
            Logger3.error("Dropbox folder is required");
            return null;
        }
        JsonObject body = new JsonObject();
        boolean isContinue = !cursor.isEmpty();
        if (isContinue) {
            body.addProperty("cursor", cursor);
        } else {
            body.addProperty("path", parent.path);
            body.addProperty("recursive", Boolean.valueOf(false));
            body.addProperty("include_deleted", Boolean.valueOf(false));
            body.addProperty("include_non_downloadable_files", Boolean.valueOf(false));
            body.add("limit", new JsonPrimitive(Integer.valueOf(Math.max(1, Math.min(2000, 500)))));
        }
        JsonObject root = client.rpcCall(body, isContinue ? "2/files/list_folder/continue" : "2/files/list_folder");
        List<CloudItem> items = new ArrayList<>();
        Iterator it = DropboxClient.getArrayOrEmpty(root, "entries").iterator();
        while (it.hasNext()) {
            JsonElement entry = (JsonElement) it.next();
            if (entry != null && (entry instanceof JsonObject)) {
                CloudItem item = DropboxClient.parseEntry(entry.getAsJsonObject(), parent.id, 0);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        String nextCursor = DropboxClient.isTrue(root, "has_more") ? DropboxClient.requireString(root, "cursor") : "";
        List<CloudFileNode> children = new ArrayList<>();
        for (CloudItem item2 : Collections.unmodifiableList(new ArrayList<>(items))) {
            if (showHidden || !item2.name.startsWith(".")) {
                children.add(new CloudFileNode(account, item2));
            }
        }
        return new TaggedValueHolder(nextCursor, children);
    }

    @Override
    public CloudFileNode findChild(CloudIdentity parentIdentity, String childName) {
        CloudConnection account = requireAccount(parentIdentity);
        String parentPath = ((CloudFileNode) getItem(parentIdentity)).metaOrNull().path;
        validateChildName(childName);
        String childPath = (parentPath.isEmpty() ? "" : parentPath) + "/" + childName;
        try {
            String str = account.id;
            DropboxClient client = ClientCache.getClient(this.context, str);
            return new CloudFileNode(account, withPath(client.getMetadata(childPath), parentIdentity.path));
        } catch (Exception exception) {
            if (!(exception instanceof CodedIOException) || ((CodedIOException) exception).errorCode != 4) {
                throw exception;
            }
            return null;
        }
    }

    @Override
    public FileNode getItem(CloudIdentity identity) {
        CloudConnection account = requireAccount(identity);
        String path = identity.path;
        if ("dropbox:root".equals(path)) {
            ClientCache.getClient(this.context, account.id);
            return new CloudFileNode(account, DropboxClient.rootEntry(account.name));
        }
        DropboxClient client = ClientCache.getClient(this.context, account.id);
        DropboxClient client2 = ClientCache.getClient(this.context, account.id);
        CloudItem item;
        if ("dropbox:root".equals(path)) {
            item = DropboxClient.rootEntry("Dropbox");
        } else {
            DropboxClient.checkItemId(path);
            item = client2.getMetadata(path);
        }
        return new CloudFileNode(account, fixParentPath(client, item));
    }

    @Override
    public FileNode getRoot(String accountId) {
        return CloudFileNode.fromConnection(requireAccount(accountId));
    }

    @Override
    public FileNode createItem(CloudIdentity parentIdentity, String folderName) throws CodedIOException {
        CloudConnection account = requireAccount(parentIdentity);
        CloudItem parent = ((CloudFileNode) getItem(parentIdentity)).metaOrNull();
        DropboxClient client = ClientCache.getClient(this.context, account.id);
        validateChildName(folderName);
        JsonObject body = new JsonObject();
        body.addProperty("path", DropboxClient.childPath(parent, folderName));
        body.addProperty("autorename", Boolean.valueOf(false));
        JsonObject root = client.rpcCall(body, "2/files/create_folder_v2");
        CloudItem parsed = DropboxClient.parseEntry(DropboxClient.getObjectOrEmpty(root, "metadata"), parent.id, 2);
        if (parsed != null) {
            return new CloudFileNode(account, parsed);
        }
        throw DropboxClient.internalError("Dropbox metadata has unsupported type");
    }

    @Override
    public FileNode copyItem(CloudIdentity sourceIdentity, CloudIdentity targetIdentity, String newName) {
        checkSameAccount(sourceIdentity, targetIdentity);
        CloudConnection account = requireAccount(sourceIdentity);
        CloudItem source = ((CloudFileNode) getItem(sourceIdentity)).metaOrNull();
        CloudItem targetParent = ((CloudFileNode) getItem(targetIdentity)).metaOrNull();
        String str = account.id;
        DropboxClient client = ClientCache.getClient(this.context, str);
        validateChildName(newName);
        return new CloudFileNode(account, withPath(client.copyItem("2/files/copy_v2", source, targetParent, newName), targetIdentity.path));
    }

    @Override
    public FileNode moveItem(CloudIdentity sourceIdentity, CloudIdentity targetIdentity, String newName) {
        checkSameAccount(sourceIdentity, targetIdentity);
        CloudConnection account = requireAccount(sourceIdentity);
        CloudItem source = ((CloudFileNode) getItem(sourceIdentity)).metaOrNull();
        CloudItem targetParent = ((CloudFileNode) getItem(targetIdentity)).metaOrNull();
        String str = account.id;
        DropboxClient client = ClientCache.getClient(this.context, str);
        validateChildName(newName);
        return new CloudFileNode(account, withPath(client.copyItem("2/files/move_v2", source, targetParent, newName), targetIdentity.path));
    }

    @Override
    public void rename(CloudIdentity identity, String newName) {
        String accountId = requireAccount(identity).id;
        CloudFileNode current = (CloudFileNode) getItem(identity);
        String parentRemote = current.metaOrNull().parentId;
        if (parentRemote.isEmpty()) {
            Log2.warn("Dropbox parent identity is unavailable");
            return;
        }
        CloudItem parent = ((CloudFileNode) getItem(new CloudIdentity(ProviderType.DROPBOX, accountId, parentRemote))).metaOrNull();
        DropboxClient client = ClientCache.getClient(this.context, accountId);
        CloudItem item = current.metaOrNull();
        validateChildName(newName);
        client.copyItem("2/files/move_v2", item, parent, newName);
    }

    @Override
    public void delete(CloudIdentity identity) {
        String str = requireAccount(identity).id;
        DropboxClient client = ClientCache.getClient(this.context, str);
        String path = identity.path;
        JsonObject body = new JsonObject();
        DropboxClient.checkItemId(path);
        body.addProperty("path", path);
        client.rpcCall(body, "2/files/delete_v2");
    }

    @Override
    public ContentReader openContent(CloudIdentity identity) {
        CloudConnection account = requireAccount(identity);
        CloudItem entry = ((CloudFileNode) getItem(identity)).metaOrNull();
        if (entry.isFolder()) {
            Log2.warn("Dropbox directory has no content stream");
            return null;
        }
        String str = account.id;
        return new ContentStream(ClientCache.getClient(this.context, str), entry);
    }

    @Override
    public TaggedValueHolder search(String accountId, String query, String cursor) {
        CloudConnection account = requireAccount(accountId);
        Context ctx = this.context;
        DropboxClient client = ClientCache.getClient(ctx, accountId);
        ThumbnailLoader2 result;
        if (query != null && !query.trim().isEmpty()) {
            JsonObject body = new JsonObject();
            boolean isContinue = !cursor.isEmpty();
            if (isContinue) {
                body.addProperty("cursor", cursor);
            } else {
                body.addProperty("query", query.trim());
                JsonObject options = new JsonObject();
                options.addProperty("path", "");
                options.add("max_results", new JsonPrimitive(Integer.valueOf(Math.max(1, Math.min(1000, 200)))));
                options.addProperty("file_status", "active");
                options.addProperty("filename_only", Boolean.valueOf(false));
                body.add("options", options);
            }
            JsonObject root = client.rpcCall(body, isContinue ? "2/files/search/continue_v2" : "2/files/search_v2");
            List<CloudItem> items = new ArrayList<>();
            Iterator it = DropboxClient.getArrayOrEmpty(root, "matches").iterator();
            while (it.hasNext()) {
                JsonElement element = (JsonElement) it.next();
                if (element != null && (element instanceof JsonObject)) {
                    JsonObject wrapper = DropboxClient.getObjectOrEmpty(element.getAsJsonObject(), "metadata");
                    if (wrapper.has("metadata")) {
                        JsonElement nested = wrapper.get("metadata");
                        if (nested instanceof JsonObject) {
                            wrapper = wrapper.getAsJsonObject("metadata");
                        }
                    }
                    CloudItem item = DropboxClient.parseEntry(wrapper, "", 0);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
            result = new ThumbnailLoader2(DropboxClient.isTrue(root, "has_more") ? DropboxClient.requireString(root, "cursor") : "", items);
        } else {
            result = new ThumbnailLoader2("", Collections.emptyList());
        }
        List<CloudFileNode> children = new ArrayList<>();
        Iterator it = ((List) result.store).iterator();
        while (it.hasNext()) {
            CloudItem item = fixParentPath(ClientCache.getClient(ctx, accountId), (CloudItem) it.next());
            children.add(new CloudFileNode(account, item));
        }
        return new TaggedValueHolder((String) result.state, children);
    }

    @Override
    public CloudFileNode upload(CloudIdentity parentIdentity, String targetName, String sourcePath, File spoolFile, boolean overwrite) {
        if (spoolFile == null || !spoolFile.isFile()) {
            Log2.warn("Dropbox upload spool is missing");
            return null;
        }
        long operationGeneration = UploadSessionStore.generation(parentIdentity.remoteId);
        CloudConnection account = requireAccount(parentIdentity);
        CloudItem parent = ((CloudFileNode) getItem(parentIdentity)).metaOrNull();
        String accountId = account.id;
        DropboxClient client = ClientCache.getClient(this.context, accountId);
        CloudItem result;
        try {
            validateChildName(targetName);
            result = uploadSpooled(account.id, client, parent, targetName, spoolFile, overwrite, operationGeneration);
        } catch (Exception exception) {
            if (!(exception instanceof CodedIOException) || ((CodedIOException) exception).errorCode != 1) {
                throw exception;
            }
            ClientCache.store(account.id, null);
            validateChildName(targetName);
            result = uploadSpooled(account.id, client, parent, targetName, spoolFile, overwrite, operationGeneration);
        }
        if (result == null) {
            return null;
        }
        if (result.size != spoolFile.length()) {
            if (!overwrite) {
                try {
                    String cleanupId = result.id;
                    JsonObject params = new JsonObject();
                    DropboxClient.checkItemId(cleanupId);
                    params.addProperty("path", cleanupId);
                    client.rpcCall(params, "2/files/delete_v2");
                } catch (Exception ignored) {
                }
            }
            Log2.warn("Dropbox upload size verification failed");
            return null;
        }
        CloudItem result2 = withPath(result, parentIdentity.path);
        return new CloudFileNode(account, result2);
    }

    public final CloudItem uploadSpooled(String accountId, DropboxClient client, CloudItem parent, String name, File spoolFile, boolean overwrite, long operationGeneration) {
        if (spoolFile.length() <= SIMPLE_UPLOAD_LIMIT) {
            return (CloudItem) this.dispatcher.runWithRetry(new SmallFileUploadTask(client, parent, name, spoolFile, overwrite));
        }
        String contentHash = UploadSessionStore.checksumOf(spoolFile);
        String str = parent.id;
        String str2 = parent.path;
        SessionCheckpoint checkpoint = this.uploadSessions.findCheckpoint(ProviderType.DROPBOX, accountId, str, name, spoolFile.length(), contentHash, operationGeneration);
        DropboxUploadCursor cursor = null;
        if (checkpoint != null) {
            cursor = new DropboxUploadCursor(checkpoint.offset, checkpoint.sessionToken);
        }
        if (cursor == null) {
            long currentChunkSize = Math.min(CHUNK_UPLOAD_SIZE, spoolFile.length());
            int failures = 0;
            long retryDelay2 = 0L;
            while (true) {
                try (FileInputStream input = new FileInputStream(spoolFile)) {
                    cursor = client.startUploadSession(input, currentChunkSize);
                } catch (Exception exception) {
                    if (!(exception instanceof CodedIOException)) {
                        throw sneakyThrow(exception);
                    }
                    long retryDelay = this.dispatcher.computeRetryDelay((CodedIOException) exception, failures, retryDelay2);
                    if (retryDelay < 0L) {
                        throw sneakyThrow(exception);
                    }
                    retryDelay2 += retryDelay;
                    failures++;
                    continue;
                }
                this.uploadSessions.saveCheckpoint(ProviderType.DROPBOX, accountId, parent.id, name, spoolFile.length(), contentHash, cursor.sessionUri, cursor.offset, operationGeneration);
                break;
            }
        }
        while (true) {
            long offset = cursor.offset;
            if (offset >= spoolFile.length()) {
                break;
            }
            long currentChunkSize2 = Math.min(CHUNK_UPLOAD_SIZE, spoolFile.length() - offset);
            cursor = (DropboxUploadCursor) this.dispatcher.runWithRetry(new ChunkUploadTask(spoolFile, cursor, client, currentChunkSize2));
            if (cursor.offset <= offset) {
                Log2.warn("Dropbox upload made no progress");
                return null;
            }
            this.uploadSessions.saveCheckpoint(ProviderType.DROPBOX, accountId, parent.id, name, spoolFile.length(), contentHash, cursor.sessionUri, cursor.offset, operationGeneration);
        }
        CodedIOException finishFailure;
        try {
            int failures = 0;
            long retryDelay2 = 0L;
            CloudItem parsed;
            while (true) {
                try {
                    parsed = client.finishUploadSession(cursor, parent, name, new ByteArrayInputStream(new byte[0]), 0L, overwrite);
                    break;
                } catch (Exception exception) {
                    if (!(exception instanceof CodedIOException)) {
                        throw sneakyThrow(exception);
                    }
                    long retryDelay = this.dispatcher.computeRetryDelay((CodedIOException) exception, failures, retryDelay2);
                    if (retryDelay < 0L) {
                        throw sneakyThrow(exception);
                    }
                    retryDelay2 += retryDelay;
                    failures++;
                }
            }
            this.uploadSessions.clearSession(ProviderType.DROPBOX, accountId, parent.id, name, spoolFile.length(), contentHash, operationGeneration);
            return parsed;
        } catch (Exception uploadException) {
            if (!(uploadException instanceof CodedIOException)) {
                throw sneakyThrow(uploadException);
            }
            finishFailure = (CodedIOException) uploadException;
        }
        if (finishFailure.errorCode != 4 && finishFailure.errorCode != 5) {
            throw sneakyThrow(finishFailure);
        }
        // The session may have been committed already; compare the remote file with the spool
        String readbackPath = (str2.isEmpty() ? "" : str2) + '/' + name;
        try {
            CloudItem existing = client.getMetadata(readbackPath);
            boolean verified;
            if (existing.kind != 1 || existing.size != spoolFile.length()) {
                verified = false;
            } else {
                try (DownloadStream downloadResult = client.download(0L, existing.id)) {
                    verified = contentHash.equals(UploadSessionStore.hashOf(downloadResult.content.byteStream()));
                }
            }
            if (verified) {
                this.uploadSessions.clearSession(ProviderType.DROPBOX, accountId, parent.id, name, spoolFile.length(), contentHash, operationGeneration);
                return existing;
            }
        } catch (Exception readbackException) {
            if (!(readbackException instanceof CodedIOException)) {
                throw sneakyThrow(readbackException);
            }
            if (((CodedIOException) readbackException).errorCode != 4) {
                finishFailure.addSuppressed(readbackException);
            }
        }
        throw sneakyThrow(finishFailure);
    }

    public static CloudItem fixParentPath(DropboxClient client, CloudItem item) {
        if (item == null || !item.parentId.isEmpty() || "dropbox:root".equals(item.id)) {
            return item;
        }
        String path = item.path;
        int slashIndex = path.lastIndexOf('/');
        if (slashIndex <= 0) {
            return withPath(item, "dropbox:root");
        }
        return withPath(item, client.getMetadata(path.substring(0, slashIndex)).id);
    }

    public static CloudItem withPath(CloudItem item, String parentId) {
        return new CloudItem(item.id, parentId, item.name, item.path, item.kind, item.size, item.modified, item.mime, item.hash, item.web);
    }

    public static void validateChildName(String name) {
        if (name == null || name.isEmpty() || ".".equals(name) || "..".equals(name) || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\u0000') >= 0) {
            Logger3.error("Invalid Dropbox child name");
        }
    }

    public static void checkSameAccount(CloudIdentity sourceIdentity, CloudIdentity targetIdentity) {
        if (sourceIdentity.providerType != targetIdentity.providerType || !sourceIdentity.remoteId.equals(targetIdentity.remoteId)) {
            Logger3.error("Dropbox server-side operation crosses accounts");
        }
    }

    public final CloudConnection requireAccount(CloudIdentity identity) {
        if (identity.providerType == ProviderType.DROPBOX) {
            return requireAccount(identity.remoteId);
        }
        Logger3.error("Dropbox identity is required");
        return null;
    }

    public final CloudConnection requireAccount(String accountId) {
        CloudConnection connection = this.accountDatabase.getConnection(accountId);
        if (connection != null && connection.provider == ProviderType.DROPBOX) {
            return connection;
        }
        throw sneakyThrow(new FileNotFoundException("Dropbox connection no longer exists"));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
