package unnamed;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.RevokeAccessRequest;
import com.google.android.gms.common.api.Scope;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GoogleDriveProvider implements CloudProvider {
    static final String PICKER_ROOT = "fileone:google-drive:picker-root:v1";
    private static final int MAX_FOLDER_ITEMS = 100_000;
    private static final int MAX_CHILD_PAGE_SIZE = 1_000;
    private static final long DEFAULT_REFRESH_INTERVAL_MS = 30_000L;
    private static final String DRIVE_ITEM_FIELDS =
            "id,name,mimeType,parents,size,modifiedTime,md5Checksum,webViewLink,isAppAuthorized,capabilities(canDownload,canListChildren,canEdit,canAddChildren,canCopy,canMoveItemWithinDrive,canRename,canTrash),shortcutDetails(targetId,targetMimeType)";
    public static final ExecutorService ioExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
    public static final ExecutorService refreshExecutor =
            Executors.newSingleThreadExecutor(
                    new ExecutorThreadFactory(1));
    public static final ConcurrentHashMap.KeySetView<String, Boolean> refreshingAccountIds =
            ConcurrentHashMap.newKeySet();
    public static final ConcurrentHashMap<String, Long> lastRefreshTimes = new ConcurrentHashMap<>();
    public static final long refreshIntervalMs = DEFAULT_REFRESH_INTERVAL_MS;

    public final Context context;
    public final CloudConnectionRepository connectionStore;
    public final CloudSourceManager accountStore;
    public final UploadSessionStore transferStore;
    public final DriveSelectionCache localListStore;
    public final ServiceConnectionHelper chunkUploader = new ServiceConnectionHelper(7);

    public GoogleDriveProvider(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext == null ? context : appContext;
        connectionStore = CloudConnectionRepository.getInstance(this.context);
        accountStore = new CloudSourceManager(this.context, 1);
        transferStore = new UploadSessionStore(this.context);
        localListStore = new DriveSelectionCache(this.context);
        for (String accountId : (List<String>) accountStore.getAccountReferences(ProviderType.GOOGLE_DRIVE)) {
            scheduleRefresh(accountId);
        }
    }

    @Override
    public ProviderType getType() {
        return ProviderType.GOOGLE_DRIVE;
    }

    @Override
    public boolean removeAccount(String connectionId) {
        try {
            connectionStore.beginBatch();
            try {
                CloudConnection connection = connectionStore.getConnection(connectionId);
                boolean managedConnection = connection != null &&
                        connection.providerType == ProviderType.GOOGLE_DRIVE;
                String accountId = managedConnection ? connection.accountLabel : "";
                if (!accountId.isEmpty()
                        && !accountStore.addReference(ProviderType.GOOGLE_DRIVE, accountId)) {
                    return false;
                }
                if (!connectionStore.removeConnection(connectionId)) {
                    if (!accountId.isEmpty()) {
                        accountStore.removeReference(ProviderType.GOOGLE_DRIVE, accountId);
                    }
                    return false;
                }
                transferStore.clearCheckpoint(connectionId);
                localListStore.invalidate(connectionId);
                lastRefreshTimes.remove(connectionId);
                DriveSession cached = (DriveSession) DriveStreamCache.sessionCache.remove(connectionId);
                if (cached != null) cached.client.close();
                if (!accountId.isEmpty()) scheduleRefresh(accountId);
                return true;
            } finally {
                connectionStore.endBatch();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean clearAll() {
        try {
            connectionStore.beginBatch();
            try {
                List<String> liveAccounts = new ArrayList<>();
                List<String> accountIds = new ArrayList<>();
                boolean changed;
                for (CloudConnection connection : (List<CloudConnection>) connectionStore.getConnections()) {
                    if (connection.providerType != ProviderType.GOOGLE_DRIVE) continue;
                    accountIds.add(connection.id);
                    String accountId = connection.accountLabel;
                    if (!accountId.isEmpty()) {
                        liveAccounts.add(accountId);
                        if (!accountStore.addReference(ProviderType.GOOGLE_DRIVE, accountId)) {
                            return false;
                        }
                    }
                }
                for (String accountId : accountIds) transferStore.clearCheckpoint(accountId);
                changed = connectionStore.flagReconnectRequired(ProviderType.GOOGLE_DRIVE);
                ConcurrentHashMap sessionCache = DriveStreamCache.sessionCache;
                for (DriveSession cached : (Collection<DriveSession>) sessionCache.values()) {
                    cached.client.close();
                }
                sessionCache.clear();
                for (String accountId : liveAccounts) {
                    scheduleRefresh(accountId);
                }
                return changed;
            } finally {
                connectionStore.endBatch();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public List<RemoteConnectionInfo> getItems() {
        List<RemoteConnectionInfo> result = new ArrayList<>();
        for (CloudConnection connection : (List<CloudConnection>) connectionStore.getConnections()) {
            if (connection.providerType != ProviderType.GOOGLE_DRIVE) continue;
            boolean usable = PICKER_ROOT.equals(connection.rootItemId);
            result.add(new RemoteConnectionInfo(
                    ProviderType.GOOGLE_DRIVE,
                    connection.id,
                    connection.name,
                    connection.alias,
                    connection.accountLabel,
                    CloudFileNode.fromConnection(connection).getSettings(),
                    !connection.reconnectRequired && usable ? 1 : 2
            ));
        }
        return Collections.unmodifiableList(result);
    }

    @Override
    public FileNode getRoot(String connectionId) {
        return CloudFileNode.fromConnection(getConnectionById(connectionId));
    }

    @Override
    public FileNode getItem(CloudIdentity parent) {
        long version = localListStore.getVersion(parent.connectionId);
        CloudConnection connection = getConnection(parent);
        String itemId = parent.itemId;
        String accountId = connection.id;
        if (PICKER_ROOT.equals(itemId)) {
            return CloudFileNode.fromConnection(connection);
        }
        CloudItem entry = DriveStreamCache.getDriveFileSystem(context, accountId).getFile(itemId);
        boolean inFileList = isInFileList(accountId, entry.id);
        if (inFileList) {
            localListStore.addSelectionIfVersionMatches(
                    accountId, entry, version
            );
        }
        CloudItem visibleEntry = inFileList ? fileListRootEntry(entry) : entry;
        return new CloudFileNode(
                connection, visibleEntry
        );
    }

    @Override
    public TaggedValueHolder listPage(CloudIdentity parent, String pageToken, boolean includeHidden) {
        CloudConnection connection = getConnection(parent);
        String accountId = connection.id;
        String itemId = parent.itemId;
        if (PICKER_ROOT.equals(itemId)) {
            if (pageToken.isEmpty()) {
                // Refresh the selected list in the background, at most once per interval.
                long version = localListStore.getVersion(accountId);
                if (connectionStore.getConnection(accountId) != null) {
                    long now = System.currentTimeMillis();
                    Long lastRefreshAt = lastRefreshTimes.get(accountId);
                    if ((lastRefreshAt == null || now - lastRefreshAt >= refreshIntervalMs)
                            && refreshingAccountIds.add(accountId)) {
                        lastRefreshTimes.put(accountId, now);
                        Runnable refreshTask = new RefreshJob(this, accountId, version, connection);
                        refreshExecutor.execute(refreshTask);
                    }
                }
            }
            List<CloudItem> entries = localListStore.getSelections(accountId);
            int offset;
            if (pageToken.isEmpty()) {
                offset = 0;
            } else {
                try {
                    offset = Integer.parseInt(pageToken);
                    if (offset < 0 || offset > entries.size()) throw new NumberFormatException();
                } catch (NumberFormatException e) {
                    Log3.error("Invalid Google Drive selection page token", e);
                    return null;
                }
            }
            int limit = Math.max(1, Math.min(500, 500));
            List<FileNode> children = new ArrayList<>();
            while (offset < entries.size() && children.size() < limit) {
                CloudItem entry = entries.get(offset++);
                if (includeHidden || !entry.name.startsWith(".")) {
                    children.add(new CloudFileNode(connection, entry));
                }
            }
            return new TaggedValueHolder(
                    offset < entries.size() ? Integer.toString(offset) : "",
                    children
            );
        }
        CloudItem parentEntry = lookupEntry(connection, itemId);
        requireAllowed("Google Drive folder cannot be listed", parentEntry.permissions.canListChildren);
        GoogleDriveClient client = DriveStreamCache.getDriveFileSystem(context, accountId);
        ThumbnailLoader2 page = client.listChildren(parentEntry, pageToken, 500);
        List<FileNode> children = new ArrayList<>();
        for (CloudItem entry : (List<CloudItem>) page.store) {
            if (!includeHidden && entry.name.startsWith(".")) continue;
            children.add(new CloudFileNode(connection, entry));
        }
        return new TaggedValueHolder((String) page.state, children);
    }

    @Override
    public CloudFileNode findChild(CloudIdentity parent, String childName) {
        CloudConnection connection = getConnection(parent);
        String accountId = connection.id;
        String itemId = parent.itemId;
        if (PICKER_ROOT.equals(itemId)) {
            requireConcreteChildName(childName);
            List<CloudItem> matches = findEntriesByName(accountId, childName);
            if (matches.size() > 1) {
                TypedFunction.throwWrapped(5, "Google Drive contains more than one item with this name", null);
                return null;
            }
            return matches.isEmpty() ? null : new CloudFileNode(connection, matches.get(0));
        }
        CloudItem parentEntry = lookupEntry(connection, itemId);
        requireAllowed("Google Drive folder cannot be listed", parentEntry.permissions.canListChildren);
        GoogleDriveClient client = DriveStreamCache.getDriveFileSystem(context, accountId);
        requireConcreteChildName(childName);
        List<CloudItem> matches = findChildrenByName(client, parentEntry, childName);
        if (matches.isEmpty()) return null;
        if (matches.size() > 1) {
            TypedFunction.throwWrapped(5, "Google Drive contains more than one item with this name", null);
            return null;
        }
        return new CloudFileNode(connection, matches.get(0));
    }

    @Override
    public ContentReader openContent(CloudIdentity parent) {
        CloudConnection connection = getConnection(parent);
        String accountId = connection.id;
        rejectInvalidRoot(parent);
        CloudItem entry = lookupEntry(connection, parent.itemId);
        CloudPermissions permissions = entry.permissions;
        if (entry.isFolder()) {
            TypedDispatcher.throwIo("Google Drive directory has no content stream");
            return null;
        }
        if (entry.kind == 3) {
            TypedDispatcher.throwIo("Google Drive web item must be opened with its official link");
            return null;
        }
        if (entry.kind == 4) {
            requireAllowed("Google Drive document cannot be exported", permissions.canDownload);
            if (!GoogleDriveClient.isGoogleDocsType(entry.mime)) {
                TypedDispatcher.throwIo("Google Drive native item has no supported PDF export");
                return null;
            }
            return new ActionDispatcher(DriveStreamCache.getDriveFileSystem(context, accountId), entry, 7);
        }
        requireAllowed("Google Drive item cannot be downloaded", permissions.canDownload);
        return new RecentAccessStore(
                DriveStreamCache.getDriveFileSystem(context, accountId),
                entry
        );
    }

    @Override
    public CloudFileNode upload(CloudIdentity parent, String childName, String mimeType,
            File spoolFile, boolean replaceExisting
    ) {
        try {
            String connectionId = parent.connectionId;
            if (spoolFile == null || !spoolFile.isFile()) {
                TypedDispatcher.throwIo("Google Drive upload spool is missing");
                return null;
            }
            long version = localListStore.getVersion(connectionId);
            long generation = UploadSessionStore.generation(connectionId);
            CloudConnection connection = getConnection(parent);
            String itemId = parent.itemId;
            String accountId = connection.id;
            GoogleDriveClient client = DriveStreamCache.getDriveFileSystem(context, accountId);
            boolean intoFileList = PICKER_ROOT.equals(itemId);
            CloudItem destinationParent = intoFileList
                    ? new CloudItem(
                            PICKER_ROOT, "", "Google Drive",
                            "", 2,
                            0L, 0L, "", "",
                            "", CloudPermissions.NONE
                    )
                    : lookupEntry(connection, itemId);
            if (!intoFileList) {
                requireAllowed("Google Drive folder does not allow uploads", destinationParent.permissions.canAddChildren);
            }
            requireConcreteChildName(childName);
            CloudItem result;
            try {
                result = uploadFile(
                        connection.id,
                        client, destinationParent, childName, mimeType, spoolFile,
                        replaceExisting, intoFileList, generation
                );
            } catch (Exception e) {
                if (!(e instanceof CodedIOException) || ((CodedIOException) e).errorCode != 1) throw e;
                ((DriveSession) DriveStreamCache.sessionCache.get(connection.id)).connection.tokenInfo = null;
                result = uploadFile(
                        connection.id,
                        client, destinationParent, childName, mimeType, spoolFile,
                        replaceExisting, intoFileList, generation
                );
            }
            if (result.size != spoolFile.length()) {
                if (!replaceExisting) {
                    try {
                        client.trashFile(result.id);
                    } catch (Exception ignored) {
                    }
                }
                TypedDispatcher.throwIo("Google Drive upload size verification failed");
                return null;
            }
            if (intoFileList
                    && !localListStore.addSelectionIfVersionMatches(
                            accountId, result, version
                    )) {
                TypedDispatcher.throwIo("Google Drive upload succeeded but its local list could not be saved");
                return null;
            }
            CloudItem resultEntry = intoFileList ? fileListRootEntry(result) : result;
            return new CloudFileNode(
                    connection, resultEntry
            );
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public FileNode createItem(CloudIdentity parent, String folderName) {
        CloudConnection connection = getConnection(parent);
        rejectInvalidRoot(parent);
        CloudItem parentEntry = lookupEntry(connection, parent.itemId);
        requireAllowed("Google Drive folder does not allow new items", parentEntry.permissions.canAddChildren);
        String accountId = connection.id;
        GoogleDriveClient client = DriveStreamCache.getDriveFileSystem(context, accountId);
        requireConcreteChildName(folderName);
        CloudItem entry = client.createFolder(
                parentEntry,
                folderName
        );
        return new CloudFileNode(connection, entry);
    }

    @Override
    public FileNode copyItem(CloudIdentity source, CloudIdentity targetParent, String targetName)
            throws CodedIOException {
        requireSameAccount(source, targetParent);
        long version = localListStore.getVersion(source.connectionId);
        CloudConnection connection = getConnection(source);
        rejectInvalidRoot(source);
        String accountId = connection.id;
        GoogleDriveClient client = DriveStreamCache.getDriveFileSystem(context, accountId);
        CloudItem entry = lookupEntry(connection, source.itemId);
        String entryId = entry.id;
        requireAllowed("Google Drive item cannot be copied", entry.permissions.canCopy);
        String targetId = targetParent.itemId;
        if (PICKER_ROOT.equals(targetId)) {
            if (entry.isFolder()) {
                TypedFunction.throwWrapped(3, "Google Drive folders cannot be added to the FileOne file list", null);
                return null;
            }
            requireConcreteChildName(targetName);
            GoogleDriveClient.requireItem(entry);
            JsonObject body = new JsonObject();
            GoogleDriveClient.requireChildName(targetName);
            body.addProperty("name", targetName);
            HttpUrlBuilder url = client.buildFilesUrl(entryId).newBuilder();
            url.addPathSegment("copy");
            url.addQueryParameter("fields", DRIVE_ITEM_FIELDS);
            HttpUrl requestUrl = url.build();
            RequestBuilder request = new RequestBuilder();
            request.url = requestUrl;
            request.method("POST", RequestBody.create(body.toString(), GoogleDriveClient.JSON_MEDIA_TYPE));
            Request httpRequest = new Request(request);
            GoogleDriveClient.requireItemId(PICKER_ROOT);
            CloudItem result = client.executeForFile(httpRequest, PICKER_ROOT);
            if (!localListStore.addSelectionIfVersionMatches(
                    accountId, result, version
            )) {
                TypedDispatcher.throwIo("Google Drive copy succeeded but its local list could not be saved");
                return null;
            }
            return new CloudFileNode(connection, fileListRootEntry(result));
        }
        CloudItem target = lookupEntry(connection, targetId);
        requireAllowed("Google Drive folder does not allow new items", target.permissions.canAddChildren);
        CloudItem result;
        if (entry.isFolder()) {
            // Walk up the target's ancestors so a folder is never copied into itself.
            CloudItem ancestor = target;
            for (int depth = 0; depth < 128; depth++) {
                String parentId = ancestor.parentId;
                if (entryId.equals(ancestor.id)) {
                    TypedFunction.throwWrapped(5, "Google Drive folder cannot be copied into itself", null);
                    return null;
                }
                if (!parentId.isEmpty()) {
                    try {
                        ancestor = client.getFile(parentId);
                        continue;
                    } catch (Exception e) {
                        if (!(e instanceof CodedIOException)) throw e;
                        int code = ((CodedIOException) e).errorCode;
                        if (code != 4 && code != 3) throw e;
                    }
                }
                requireConcreteChildName(targetName);
                CloudItem createdFolder = client.createFolder(
                        target,
                        targetName
                );
                copyFolderTree(client, entry, createdFolder, new int[]{0}, 0);
                result = createdFolder;
                return new CloudFileNode(connection, result);
            }
            TypedDispatcher.throwIo("Google Drive folder ancestry is too deep");
            return null;
        } else {
            requireConcreteChildName(targetName);
            result = client.copyFile(
                    entry,
                    target,
                    targetName
            );
        }
        return new CloudFileNode(connection, result);
    }

    @Override
    public FileNode moveItem(CloudIdentity source, CloudIdentity targetParent, String targetName) {
        requireSameAccount(source, targetParent);
        long version = localListStore.getVersion(source.connectionId);
        CloudConnection connection = getConnection(source);
        rejectInvalidRoot(source);
        rejectInvalidRoot(targetParent);
        CloudItem entry = lookupEntry(connection, source.itemId);
        CloudItem target = lookupEntry(connection, targetParent.itemId);
        requireAllowed("Google Drive item cannot be moved", entry.permissions.canMove);
        requireAllowed("Google Drive folder does not allow new items", target.permissions.canAddChildren);
        String accountId = connection.id;
        GoogleDriveClient client = DriveStreamCache.getDriveFileSystem(context, accountId);
        requireConcreteChildName(targetName);
        String itemId = entry.id;
        String sourceParentId = entry.parentId;
        if (itemId.isEmpty() || sourceParentId.isEmpty()) {
            Errors.illegalArgument("Google Drive item is invalid");
            return null;
        }
        GoogleDriveClient.requireFolder(target);
        String targetId = target.id;
        if (sourceParentId.isEmpty()) {
            Errors.illegalArgument("Google Drive source parent is missing");
            return null;
        }
        JsonObject body = new JsonObject();
        GoogleDriveClient.requireChildName(targetName);
        body.addProperty("name", targetName);
        HttpUrlBuilder url = client.buildFilesUrl(itemId).newBuilder();
        url.addQueryParameter("addParents", targetId);
        url.addQueryParameter("removeParents", sourceParentId);
        url.addQueryParameter("fields", DRIVE_ITEM_FIELDS);
        HttpUrl requestUrl = url.build();
        RequestBuilder request = new RequestBuilder();
        request.url = requestUrl;
        request.method("PATCH", RequestBody.create(body.toString(), GoogleDriveClient.JSON_MEDIA_TYPE));
        CloudItem result = client.executeForFile(new Request(request), targetId);
        if (isInFileList(accountId, source.itemId)) {
            localListStore.addSelectionIfVersionMatches(accountId, result, version);
        }
        return new CloudFileNode(connection, result);
    }

    @Override
    public void rename(CloudIdentity item, String newName) {
        long version = localListStore.getVersion(item.connectionId);
        CloudConnection connection = getConnection(item);
        String accountId = connection.id;
        rejectInvalidRoot(item);
        CloudItem entry = lookupEntry(connection, item.itemId);
        String itemId = entry.id;
        requireAllowed("Google Drive item cannot be renamed", entry.permissions.canRename);
        GoogleDriveClient client = DriveStreamCache.getDriveFileSystem(context, accountId);
        requireConcreteChildName(newName);
        GoogleDriveClient.requireItem(entry);
        JsonObject body = new JsonObject();
        GoogleDriveClient.requireChildName(newName);
        body.addProperty("name", newName);
        RequestBuilder request = new RequestBuilder();
        HttpUrlBuilder url = client.buildFilesUrl(itemId).newBuilder();
        url.addQueryParameter("fields", DRIVE_ITEM_FIELDS);
        request.url = url.build();
        request.method("PATCH", RequestBody.create(body.toString(), GoogleDriveClient.JSON_MEDIA_TYPE));
        CloudItem result = client.executeForFile(new Request(request), entry.parentId);
        if (isInFileList(accountId, itemId)) {
            localListStore.addSelectionIfVersionMatches(accountId, result, version);
        }
    }

    @Override
    public void delete(CloudIdentity item) {
        long version = localListStore.getVersion(item.connectionId);
        CloudConnection connection = getConnection(item);
        rejectInvalidRoot(item);
        CloudItem entry = lookupEntry(connection, item.itemId);
        requireAllowed("Google Drive item cannot be moved to trash", entry.permissions.canTrash);
        GoogleDriveClient client = DriveStreamCache.getDriveFileSystem(context, connection.id);
        client.trashFile(item.itemId);
        if (isInFileList(connection.id, item.itemId)) {
            DriveSelectionCache cache = localListStore;
            synchronized (cache) {
                synchronized (DriveSelectionCache.LOCK) {
                    String key = DriveSelectionCache.requireConnectionId(connection.id);
                    if (DriveSelectionCache.readVersion(key) == version) {
                        cache.removeSelections(key, Collections.singletonList(item.itemId));
                    }
                }
            }
        }
    }

    @Override
    public TaggedValueHolder search(String connectionId, String query, String pageToken) throws IOException {
        getConnectionById(connectionId);
        throw new IOException("Google Drive native search is unavailable for Picker selections");
    }

    @Override
    public ProviderCapabilities capabilities() {
        return new ProviderCapabilities(false, false,
                false);
    }

    public final void recordTransfer(String connectionId, CloudItem destinationParent, String finalName,
            File spoolFile, String localChecksum, long generation
    ) {
        transferStore.updateCheckpoint(
                ProviderType.GOOGLE_DRIVE, connectionId,
                destinationParent.id, finalName,
                spoolFile.length(), localChecksum, generation
        );
    }

    /**
     * Revokes the Drive scope for the account unless another usable connection still relies on it.
     */
    public final boolean revokeAccess(String accountName) {
        CloudConnectionRepository repository = this.connectionStore;
        synchronized (repository) {
            if (accountName != null && !accountName.isEmpty()) {
                for (CloudConnection connection
                        : (Collection<CloudConnection>) repository.loadConnections().values()) {
                    if (connection.providerType == ProviderType.GOOGLE_DRIVE
                            && !connection.reconnectRequired
                            && accountName.equals(connection.accountLabel)) {
                        return true;
                    }
                }
            }
        }
        try {
            Context context = this.context;
            NullChecks.checkNotNull(context);
            AuthorizationClient client = Identity.getAuthorizationClient(context);
            Account account = new Account(accountName, "com.google");
            List<Scope> scopes = Collections.singletonList(
                    new Scope("https://www.googleapis.com/auth/drive.file"));
            ParcelWriter.awaitWithTimeout(client.revokeAccess(
                    RevokeAccessRequest.builder().setScopes(scopes).setAccount(account).build()), 30L);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public final CloudItem uploadFile(String connectionId, GoogleDriveClient client, CloudItem destinationParent,
            String finalName, String mimeType,
            File spoolFile, boolean replaceExisting,
            boolean intoFileList, long generation
    ) {
        try {
            String localChecksum = UploadSessionStore.checksumOf(spoolFile);
            SessionCheckpoint checkpoint = transferStore.findCheckpoint(
                    ProviderType.GOOGLE_DRIVE,
                    connectionId,
                    destinationParent.id,
                    finalName,
                    spoolFile.length(),
                    localChecksum,
                    generation
            );
            List<CloudItem> matches;
            if (!intoFileList) {
                matches = findChildrenByName(client, destinationParent, finalName);
            } else {
                matches = new ArrayList<>();
                for (CloudItem match : findEntriesByName(connectionId, finalName)) {
                    try {
                        CloudItem exactMatch = client.getFile(match.id);
                        if (exactMatch.name.equals(finalName)) matches.add(exactMatch);
                    } catch (Exception e) {
                        if (!(e instanceof CodedIOException)) throw e;
                        int code = ((CodedIOException) e).errorCode;
                        if (code != 4 && code != 3) throw e;
                    }
                }
            }
            if (matches.size() > 1) {
                TypedFunction.throwWrapped(5, "Google Drive contains more than one item with this name", null);
                return null;
            }
            CloudItem destination = matches.isEmpty() ? null : matches.get(0);
            if (destination != null && !replaceExisting) {
                if (checkpoint != null
                        && matchesLocalContent(
                                client, destination, spoolFile.length(),
                                localChecksum
                        )) {
                    recordTransfer(connectionId, destinationParent, finalName, spoolFile, localChecksum,
                            generation
                    );
                    return destination;
                }
                TypedFunction.throwWrapped(5, "Google Drive destination already exists", null);
                return null;
            }
            if (destination != null && (destination.isFolder()
                    || destination.kind != 1)) {
                TypedFunction.throwWrapped(5, "Google Drive destination cannot be overwritten", null);
                return null;
            }
            UploadSession session = null;
            if (checkpoint != null) {
                try {
                    ThumbnailLoader2 checkpointResult = client.queryUploadStatus(
                            new UploadSession(
                                    client.parseSessionUri(checkpoint.sessionToken),
                                    destinationParent.id,
                                    checkpoint.offset,
                                    spoolFile.length()
                            )
                    );
                    if (checkpointResult.state != null) {
                        recordTransfer(connectionId, destinationParent, finalName, spoolFile, localChecksum,
                                generation
                        );
                        return (CloudItem) checkpointResult.state;
                    }
                    session = (UploadSession) checkpointResult.store;
                } catch (Exception e) {
                    if (!(e instanceof CodedIOException)) throw e;
                    int code = ((CodedIOException) e).errorCode;
                    if (code != 4 && code != 11) throw e;
                    List<CloudItem> uploadedMatches;
                    if (intoFileList) {
                        uploadedMatches = new ArrayList<>();
                        String pageToken = "";
                        do {
                            GoogleDriveClient.requireChildName(finalName);
                            ThumbnailLoader2 page = client.listFiles(
                                    "name = '" + GoogleDriveClient.escapeQuery(finalName) +
                                            "' and trashed = false",
                                    100, pageToken
                            );
                            uploadedMatches.addAll((List<CloudItem>) page.store);
                            if (uploadedMatches.size() > 1) break;
                            pageToken = (String) page.state;
                        } while (!pageToken.isEmpty());
                    } else {
                        uploadedMatches = findChildrenByName(client, destinationParent, finalName);
                    }
                    if (uploadedMatches.size() == 1 && matchesLocalContent(
                            client, uploadedMatches.get(0),
                            spoolFile.length(), localChecksum
                    )) {
                        recordTransfer(connectionId, destinationParent, finalName, spoolFile, localChecksum,
                                generation
                        );
                        return uploadedMatches.get(0);
                    }
                    recordTransfer(connectionId, destinationParent, finalName, spoolFile, localChecksum,
                            generation
                    );
                }
            }
            if (session == null) {
                if (intoFileList) {
                    String parentId = destinationParent.id;
                    GoogleDriveClient.requireItemId(parentId);
                    session = client.startResumableUpload(
                            parentId, false, finalName, mimeType,
                            spoolFile.length(), destination != null ? destination.id : null
                    );
                } else {
                    GoogleDriveClient.requireFolder(destinationParent);
                    session = client.startResumableUpload(
                            destinationParent.id, true, finalName, mimeType,
                            spoolFile.length(), destination != null ? destination.id : null
                    );
                }
                transferStore.saveCheckpoint(
                        ProviderType.GOOGLE_DRIVE,
                        connectionId,
                        destinationParent.id,
                        finalName,
                        spoolFile.length(),
                        localChecksum,
                        session.url.url,
                        session.offset,
                        generation
                );
            }
            while (true) {
                long previousOffset = session.offset;
                UploadSession chunkSession = session;
                long chunkSize = Math.min(8388608L,
                        spoolFile.length() - previousOffset);
                ChunkUpload operation = new ChunkUpload(
                        spoolFile, chunkSession, client,
                        chunkSize, mimeType
                );
                ThumbnailLoader2 result = (ThumbnailLoader2) chunkUploader.runWithRetry(operation);
                if (result.state != null) {
                    recordTransfer(connectionId, destinationParent, finalName, spoolFile, localChecksum,
                            generation
                    );
                    return (CloudItem) result.state;
                }
                session = (UploadSession) result.store;
                if (session.offset <= previousOffset) {
                    TypedDispatcher.throwIo("Google Drive upload made no progress");
                    return null;
                }
                transferStore.saveCheckpoint(
                        ProviderType.GOOGLE_DRIVE,
                        connectionId,
                        destinationParent.id,
                        finalName,
                        spoolFile.length(),
                        localChecksum,
                        session.url.url,
                        session.offset,
                        generation
                );
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void copyFolderTree(GoogleDriveClient client, CloudItem source, CloudItem destination,
            int[] generatedCount,
            int depth
    ) {
        if (depth > 128) {
            TypedDispatcher.throwIo("Google Drive folder nesting is too deep");
            return;
        }
        String pageToken = "";
        do {
            ThumbnailLoader2 page = client.listChildren(source, pageToken,
                    MAX_CHILD_PAGE_SIZE);
            for (CloudItem child : (List<CloudItem>) page.store) {
                if (++generatedCount[0] > MAX_FOLDER_ITEMS) {
                    TypedDispatcher.throwIo("Google Drive folder contains too many items");
                    return;
                }
                if (child.isFolder()) {
                    CloudItem createdFolder = client.createFolder(destination, child.name);
                    copyFolderTree(client, child, createdFolder, generatedCount, depth + 1);
                } else {
                    client.copyFile(child, destination, child.name);
                }
            }
            pageToken = (String) page.state;
        } while (!pageToken.isEmpty());
    }

    public static ArrayList<CloudItem> findChildrenByName(GoogleDriveClient client, CloudItem parent, String name) {
        ArrayList<CloudItem> matches = new ArrayList<>();
        String pageToken = "";
        do {
            GoogleDriveClient.requireFolder(parent);
            GoogleDriveClient.requireChildName(name);
            ThumbnailLoader2 page = client.listFiles(
                    "'" + GoogleDriveClient.escapeQuery(parent.id) + "' in parents and name = '"
                            + GoogleDriveClient.escapeQuery(name) + "' and trashed = false",
                    100, pageToken
            );
            matches.addAll((List<CloudItem>) page.store);
            if (matches.size() > 1) {
                return matches;
            }
            pageToken = (String) page.state;
        } while (!pageToken.isEmpty());
        return matches;
    }

    public static boolean matchesLocalContent(GoogleDriveClient client, CloudItem remoteItem, long size,
            String localChecksum
    ) {
        if (remoteItem.kind != 1
                || remoteItem.size != size) {
            return false;
        }
        try (DownloadStream stream = client.openDownload(
                0L, remoteItem.id
        )) {
            String remoteChecksum = UploadSessionStore.hashOf(
                    stream.content.byteStream()
            );
            return localChecksum.equals(remoteChecksum);
        }
    }

    public static void requireConcreteChildName(String name) {
        if (name == null || name.isEmpty()
                || ".".equals(name)
                || "..".equals(name)
                || name.indexOf('/') >= 0
                || name.indexOf('\u0000') >= 0) {
            Errors.illegalArgument("Invalid Google Drive child name");
        }
    }

    public static void requireSameAccount(CloudIdentity source, CloudIdentity targetParent) {
        if (source.type != targetParent.type
                || !source.connectionId.equals(targetParent.connectionId)) {
            Errors.illegalArgument("Google Drive operation crosses accounts");
        }
    }

    public static void requireAllowed(String message, boolean allowed) {
        if (!allowed) TypedFunction.throwWrapped(3, message, null);
    }

    public final CloudItem lookupEntry(CloudConnection connection, String itemId) {
        if (PICKER_ROOT.equals(itemId)) {
            TypedFunction.throwWrapped(
                    3,
                    "The FileOne Google Drive list is not a Drive folder",
                    null
            );
            return null;
        }
        String accountId = connection.id;
        CloudItem entry = DriveStreamCache.getDriveFileSystem(context, accountId).getFile(itemId);
        return entry;
    }

    public final CloudConnection getConnection(CloudIdentity identity) {
        if (identity.type != ProviderType.GOOGLE_DRIVE) {
            Errors.illegalArgument("Google Drive identity is required");
            return null;
        }
        return getConnectionById(identity.connectionId);
    }

    public final CloudConnection getConnectionById(String connectionId) {
        try {
            CloudConnection connection = connectionStore.getConnection(connectionId);
            if (connection == null || connection.providerType != ProviderType.GOOGLE_DRIVE) {
                throw new FileNotFoundException("Google Drive connection no longer exists");
            }
            return connection;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final ArrayList<CloudItem> findEntriesByName(String accountId, String name) {
        ArrayList<CloudItem> matches = new ArrayList<>();
        for (CloudItem entry : (List<CloudItem>) localListStore.getSelections(accountId)) {
            if (entry.name.equals(name)) {
                matches.add(entry);
            }
        }
        return matches;
    }

    public static CloudItem fileListRootEntry(CloudItem file) {
        return new CloudItem(
                file.id, PICKER_ROOT, file.name, file.path, file.kind,
                file.size, file.modified, file.mime, file.hash,
                file.web, file.permissions
        );
    }

    public static void rejectInvalidRoot(CloudIdentity identity) {
        if (!PICKER_ROOT.equals(identity.itemId)) return;
        TypedFunction.throwWrapped(3, "The FileOne Google Drive list is not a Drive folder", null);
    }

    public final boolean isInFileList(String accountId, String itemId) {
        DriveSelectionCache cache = localListStore;
        List<String> selectedIds;
        synchronized (cache) {
            ArrayList<String> ids = new ArrayList<>();
            for (CloudItem entry : (List<CloudItem>) cache.getSelections(accountId)) {
                ids.add(entry.id);
            }
            selectedIds = Collections.unmodifiableList(ids);
        }
        return selectedIds.contains(itemId);
    }

    public final void scheduleRefresh(String accountId) {
        connectionStore.beginBatch();
        try {
            ioExecutor.execute(new RefreshTask(this, accountId, 1));
        } catch (RuntimeException e) {
            connectionStore.endBatch();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
