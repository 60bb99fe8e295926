/*
 * Implements the cloud provider contract for OneDrive connections by turning listing, search,
 * create, copy, move, rename, upload and delete into Microsoft Graph HTTP requests made through
 * the per-connection client from OneDriveFileProvider. Most operations first resolve the
 * connection from the repository, which throws when it is gone or belongs to another provider.
 * They then re-fetch the item's metadata before acting. Resumable uploads keep a checkpoint in
 * UploadSessionStore, keyed by the spool file's size and checksum, after each chunk so a later
 * call can continue. Account-wide changes run inside a store batch, add a lease reference on the
 * account, close cached clients and queue a refresh task on the shared single-thread executor.
 */
package unnamed;

import com.google.gson.JsonObject;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OneDriveProvider implements CloudProvider {

    /**
     * Upper bound on parent lookups in isAncestor; a chain longer than 128 levels throws instead
     * of walking on without end.
     */
    private static final int MAX_FOLDER_DEPTH = 128;
    /**
     * Local copy-polling budget of 120 seconds, measured against System.nanoTime so wall-clock
     * changes do not shorten or stretch it.
     */
    private static final long COPY_TIMEOUT_NANOSECONDS =
        120_000_000_000L;
    /**
     * Poll delay starts at 250 ms and doubles after each wait, capped below: 250, 500, 1000, 2000,
     * 2000 ms and so on.
     */
    private static final long COPY_INITIAL_INTERVAL_MILLISECONDS = 250L;
    private static final long COPY_MAX_INTERVAL_MILLISECONDS = 2_000L;
    /**
     * Sent as $select on create, move and rename requests so the returned item JSON carries these
     * properties.
     */
    private static final String ITEM_FIELDS =
        "id,name,size,lastModifiedDateTime,file,folder,parentReference,eTag,cTag,webUrl,remoteItem,package";
    /**
     * Shared by every instance; with one worker thread, refresh tasks run one at a time in
     * submission order.
     */
    public static final ExecutorService executor =
        Executors.newSingleThreadExecutor(
            new ExecutorThreadFactory(2));
    /**
     * The application context when one is available, otherwise the context passed in.
     */
    public final Context context;
    public final CloudConnectionRepository store;
    public final UploadSessionStore spool;
    /**
     * Reference tracker for account ids; clearAll and removeAccount add a reference on an account
     * before changing its state.
     */
    public final CloudSourceManager leases;

    /**
     * Construction has a side effect: one refresh task is queued for each OneDrive account
     * reference the lease manager already holds.
     */
    public OneDriveProvider(final Context context) {
        final Context application = context.getApplicationContext();
        this.context = application != null ? application : context;
        this.store = CloudConnectionRepository.getInstance(this.context);
        this.leases = new CloudSourceManager(this.context, 1);
        this.spool = new UploadSessionStore(this.context);
        for (final String source : (List<String>) leases.getAccountReferences(ProviderType.ONEDRIVE))
            scheduleRefresh(source);
    }

    @Override
    public ProviderType getType() {

        return ProviderType.ONEDRIVE;
    }

    @Override
    public ProviderCapabilities capabilities() {

        return new ProviderCapabilities(true, true, true);
    }

    /**
     * Reports every stored OneDrive connection; the last argument is 2 when the connection needs
     * reconnecting and 1 otherwise. The returned list cannot be modified.
     */
    @Override
    public List<RemoteConnectionInfo> getItems() {
        final List<RemoteConnectionInfo> connections = new ArrayList<>();
        for (final CloudConnection connection : store.getConnections()) {
            if (connection.providerType != ProviderType.ONEDRIVE) continue;
            connections.add(new RemoteConnectionInfo(
                ProviderType.ONEDRIVE,
                connection.id,
                connection.name,
                connection.alias,
                connection.accountLabel,
                CloudFileNode.fromConnection(connection).getSettings(),
                connection.reconnectRequired ? 2 : 1));
        }
        return Collections.unmodifiableList(connections);
    }

    @Override
    public FileNode getRoot(final String connectionId) {

        return CloudFileNode.fromConnection(getConnectionById(connectionId));
    }

    @Override
    public FileNode getItem(final CloudIdentity identity) {
        final CloudConnection connection = getConnection(identity);
        final OneDriveClient client = OneDriveFileProvider.openOneDriveFile(context,
            connection.id);
        return new CloudFileNode(connection, client.getItem(identity.itemId));
    }

    /**
     * Fetches one page of at most 500 children through the client and passes the caller's cursor
     * straight through. Hidden entries are dropped after the fetch, so a page can hold fewer than
     * 500 nodes even when more pages follow. The returned tag is the client's next cursor.
     */
    @SuppressWarnings("unchecked")
    @Override
    public TaggedValueHolder listPage(final CloudIdentity directory,
        final String cursor, final boolean includeHidden)
        throws CodedIOException {
        final CloudConnection connection = getConnection(directory);
        final OneDriveClient client = OneDriveFileProvider.openOneDriveFile(context,
            connection.id);
        final ThumbnailLoader2 result = client.listChildren(
            ((CloudFileNode) getItem(directory)).metaOrNull(), cursor,
            500);
        final List<FileNode> children = new ArrayList<>();
        // Names starting with "." count as hidden; with includeHidden false, ".profile" is skipped
        // and "a.txt" is kept.
        for (final CloudItem child : (List<CloudItem>) result.store) {
            if (includeHidden || !child.name.startsWith("."))
                children.add(new CloudFileNode(connection, child));
        }
        return new TaggedValueHolder((String) result.state, children);
    }

    @Override
    public CloudFileNode findChild(final CloudIdentity parent,
        final String name) {
        final CloudConnection connection = getConnection(parent);
        final OneDriveClient client = OneDriveFileProvider.openOneDriveFile(context,
            connection.id);
        final CloudItem parentItem = ((CloudFileNode) getItem(parent)).metaOrNull();
        validateChildName(name);
        final CloudItem item = client.findChild(parentItem, name);
        return item == null ? null : new CloudFileNode(connection, item);
    }

    /**
     * Searches the whole drive under the connection's root item rather than a given folder.
     */
    @SuppressWarnings("unchecked")
    @Override
    public TaggedValueHolder search(final String connectionId,
        final String query, final String cursor)
        throws CodedIOException {
        final CloudConnection connection =
            getConnectionById(connectionId);
        final OneDriveClient client = OneDriveFileProvider.openOneDriveFile(context, connectionId);
        final DriveItemId root = DriveItemId.parse(connection.rootItemId);
        final ThumbnailLoader2 result;
        // A null or blank query returns an empty result with an empty cursor and makes no network
        // call.
        if (query == null || query.trim().isEmpty()) {
            result = new ThumbnailLoader2("",
                Collections.EMPTY_LIST);
        } else if (cursor.isEmpty()) {
            result = client.searchChildren(root,
                query.trim(), "");
        } else if (cursor.startsWith("fileone-onedrive-delta:")) {
            final String prefix = "fileone-onedrive-delta:";
            result = client.searchChildren(root,
                query.trim(), cursor.substring(prefix.length()));
        } else {
            throw OneDriveClient.createError(
                "OneDrive search continuation is invalid");
        }
        final List<FileNode> files = new ArrayList<>();
        for (final CloudItem item : (List<CloudItem>) result.store)
            files.add(new CloudFileNode(connection, item));
        return new TaggedValueHolder((String) result.state, files);
    }

    /**
     * Only items of kind 1 that are not folders have a readable stream; folders and shared web
     * items are rejected before a client is opened.
     */
    @Override
    public ContentReader openContent(final CloudIdentity identity) {
        final CloudConnection connection = getConnection(identity);
        final CloudItem item = ((CloudFileNode) getItem(identity)).metaOrNull();
        if (item.isFolder()) {
            TypedDispatcher.throwIo("OneDrive directory has no content stream");
            return null;
        }
        if (item.kind != 1) {
            TypedDispatcher.throwIo("OneDrive shared web item is not available in this version");
            return null;
        }
        final OneDriveClient client = OneDriveFileProvider.openOneDriveFile(context,
            connection.id);
        return new CloudCredentialStore(client, item);
    }

    /**
     * Creates a folder by POSTing to the parent's children collection. The empty "folder" object
     * marks the new item as a folder.
     */
    @Override
    public FileNode createItem(final CloudIdentity parent,
        final String name) {
        final CloudConnection connection = getConnection(parent);
        final OneDriveClient client = OneDriveFileProvider.openOneDriveFile(context,
            connection.id);
        final CloudItem parentItem = ((CloudFileNode) getItem(parent)).metaOrNull();
        validateChildName(name);
        OneDriveClient.checkFolder(parentItem);
        final DriveItemId parentId =
            DriveItemId.parse(parentItem.id);
        final JsonObject payload = new JsonObject();
        OneDriveClient.checkChildName(name);
        payload.addProperty("name", name);
        payload.add("folder", new JsonObject());
        // With "fail", an existing name makes the server return an error instead of creating a
        // renamed copy.
        payload.addProperty("@microsoft.graph.conflictBehavior", "fail");
        final RequestBuilder request = new RequestBuilder();
        final HttpUrlBuilder url = client.buildItemsUrl(parentId).newBuilder();
        url.addPathSegment("children");
        url.addQueryParameter("$select", ITEM_FIELDS);
        request.url = url.build();
        request.method("POST", RequestBody.create(payload.toString(),
            OneDriveClient.JSON_MEDIA_TYPE));
        // The response is parsed into the created item, with the parent's drive id and item id
        // supplied as context.
        return new CloudFileNode(connection,
            client.executeForItem(new Request(request), parentId.driveId, parentItem.id));
    }

    /**
     * Graph copies run asynchronously: the POST returns 202 with a monitor URL in Location, and
     * the monitor is then polled until it reports completion, failure or the local timeout passes.
     */
    @Override
    public FileNode copyItem(final CloudIdentity item,
        final CloudIdentity destinationParent,
        final String childName)
        throws CodedIOException {
        checkSameAccount(item, destinationParent);
        final CloudConnection connection = getConnection(item);
        final OneDriveClient client = OneDriveFileProvider.openOneDriveFile(context,
            connection.id);
        final CloudItem source = ((CloudFileNode) getItem(item)).metaOrNull();
        final CloudItem destination = ((CloudFileNode) getItem(
            destinationParent)).metaOrNull();
        validateChildName(childName);
        // Any existing child with the target name blocks the copy with error code 5, even before
        // the server is asked.
        if (client.findChild(destination, childName) != null) {
            TypedFunction.throwWrapped(5, "OneDrive destination already exists", null);
            return null;
        }
        // isAncestor also returns true when the destination is the source itself, so copying a
        // folder into itself or any of its descendants is refused.
        if (source.isFolder() && isAncestor(client, source.id, destination)) {
            TypedFunction.throwWrapped(5, "OneDrive folder cannot be copied into itself", null);
            return null;
        }
        OneDriveClient.checkItem(source);
        OneDriveClient.checkFolder(destination);
        final DriveItemId sourceId =
            DriveItemId.parse(source.id);
        final DriveItemId destinationId =
            DriveItemId.parse(destination.id);
        // Copies across drives are not attempted; the method logs a warning and returns null
        // instead of a node.
        if (!sourceId.driveId.equals(destinationId.driveId)) {
            Log2.warn("OneDrive operation crosses drives");
            return null;
        }
        final JsonObject reference = new JsonObject();
        reference.addProperty("driveId", destinationId.driveId);
        reference.addProperty("id", destinationId.itemId);
        final JsonObject payload = new JsonObject();
        payload.add("parentReference", reference);
        OneDriveClient.checkChildName(childName);
        payload.addProperty("name", childName);
        final RequestBuilder start = new RequestBuilder();
        final HttpUrlBuilder startUrl = client.buildItemsUrl(sourceId).newBuilder();
        startUrl.addPathSegment("copy");
        start.url = startUrl.build();
        start.method("POST", RequestBody.create(payload.toString(),
            OneDriveClient.JSON_MEDIA_TYPE));
        final HttpUrl monitor;
        // Only 202 Accepted starts a copy; the monitor URL from Location is parsed and checked by
        // the client before it is polled.
        try (Response response = client.execute(new Request(start))) {
            if (response.code != 202)
                throw OneDriveClient.errorFromResponse(response);
            monitor = OneDriveClient.parseUrl(response.headers.get("Location"),
                "OneDrive returned an invalid copy monitor");
            client.checkUrl(monitor,
                "OneDrive returned an invalid copy monitor");
        }
        // Poll the copy monitor until the copy completes or the local timeout expires.
        long delay = COPY_INITIAL_INTERVAL_MILLISECONDS;
        final long deadline = System.nanoTime() + COPY_TIMEOUT_NANOSECONDS;
        while (System.nanoTime() < deadline) {
            final RequestBuilder status = new RequestBuilder();
            status.url = monitor;
            status.get();
            final String resourceId;
            try (Response response = client.executeWithRedirects(new Request(status))) {
                // Throttling (429) and server errors (5xx) are retried after the client's retry
                // wait, and the base delay doubles each time up to the cap.
                if (response.code == 429 || response.code >= 500) {
                    OneDriveClient.sleepBeforeRetry(response, delay);
                    delay = Math.min(COPY_MAX_INTERVAL_MILLISECONDS,
                        delay * 2L);
                    continue;
                }
                // Any code other than 200 or 202 from the monitor ends the copy with an error
                // mapped from the response.
                if (response.code != 200 && response.code != 202)
                    throw OneDriveClient.errorFromResponse(response);
                final JsonObject json = GeneralUtils.readJsonObjectResponse(response,
                    "OneDrive");
                final String state =
                    OneDriveClient.getString(json, "status");
                if (state.isEmpty())
                    throw OneDriveClient.createError(
                        "OneDrive copy monitor returned no state");
                // States are handled in this order: "completed" yields the new item's resourceId,
                // "failed" or "deleteFailed" throw an error mapped from the monitor's error code
                // with status 409, "inProgress" and "notStarted" wait and poll again, and any
                // other state throws. Comparisons ignore case.
                if (!"completed".equalsIgnoreCase(state)) {
                    if ("failed".equalsIgnoreCase(state)
                        || "deleteFailed".equalsIgnoreCase(state))
                        throw OneDriveClient.mapError(
                            OneDriveClient.getString(
                                OneDriveClient.getObject(json, "error"), "code"),
                            409, 0L);
                    if (!state.isEmpty() && !"inProgress".equalsIgnoreCase(state)
                        && !"notStarted".equalsIgnoreCase(state))
                        throw OneDriveClient.createError(
                            "OneDrive copy monitor returned an unknown state");
                    OneDriveClient.sleepBeforeRetry(response, delay);
                    delay = Math.min(COPY_MAX_INTERVAL_MILLISECONDS, delay * 2L);
                    continue;
                }
                resourceId = OneDriveClient.requireString(json,
                    "resourceId");
            }
            // The new item is looked up in the destination's drive, so both the drive id and the
            // reported resource id must pass DriveItemId's check.
            if (DriveItemId.isInvalid(destinationId.driveId)
                || DriveItemId.isInvalid(resourceId)) {
                Log2.warn("OneDrive identity is incomplete");
                return null;
            }
            // Builds the composite id as the drive id's length, a colon, the drive id and the item
            // id; drive "b!x" with resource "R1" gives "3:b!xR1", and the length prefix marks
            // where the drive id ends.
            final String id = destinationId.driveId.length() + ":"
                + destinationId.driveId + resourceId;
            return new CloudFileNode(connection,
                client.getItem(id));
        }
        // Reached only when the deadline passes with the copy still pending; this throws error
        // code 9, and the server-side copy is not cancelled here.
        TypedFunction.throwWrapped(9, "OneDrive copy did not finish before the local timeout",
            null);
        return null;
    }

    /**
     * Moves and renames in one PATCH that sets parentReference and name on the source item.
     */
    @Override
    public FileNode moveItem(final CloudIdentity item,
        final CloudIdentity destinationParent,
        final String childName) {
        checkSameAccount(item, destinationParent);
        final CloudConnection connection = getConnection(item);
        final OneDriveClient client = OneDriveFileProvider.openOneDriveFile(context,
            connection.id);
        final CloudItem source = ((CloudFileNode) getItem(item)).metaOrNull();
        final CloudItem destination = ((CloudFileNode) getItem(
            destinationParent)).metaOrNull();
        validateChildName(childName);
        final CloudItem existing = client.findChild(destination, childName);
        // A child already holding the target name is allowed only when it is the source item
        // itself, as when the item is "moved" into its current folder under its current name.
        if (existing != null && !existing.id.equals(source.id)) {
            TypedFunction.throwWrapped(5, "OneDrive destination already exists", null);
            return null;
        }
        // Blocks moving a folder into itself or any of its descendants, using the same parent walk
        // as copyItem.
        if (source.isFolder() && isAncestor(client, source.id, destination)) {
            TypedFunction.throwWrapped(5, "OneDrive folder cannot be moved into itself", null);
            return null;
        }
        OneDriveClient.checkItem(source);
        OneDriveClient.checkFolder(destination);
        final DriveItemId sourceId =
            DriveItemId.parse(source.id);
        final DriveItemId destinationId =
            DriveItemId.parse(destination.id);
        // As with copy, moves across drives are not sent; the method logs a warning and returns
        // null.
        if (!sourceId.driveId.equals(destinationId.driveId)) {
            Log2.warn("OneDrive operation crosses drives");
            return null;
        }
        final JsonObject reference = new JsonObject();
        reference.addProperty("driveId", destinationId.driveId);
        reference.addProperty("id", destinationId.itemId);
        final JsonObject update = new JsonObject();
        update.add("parentReference", reference);
        OneDriveClient.checkChildName(childName);
        update.addProperty("name", childName);
        final RequestBuilder request = new RequestBuilder();
        final HttpUrlBuilder url = client.buildItemsUrl(sourceId).newBuilder();
        url.addQueryParameter("$select", ITEM_FIELDS);
        request.url = url.build();
        request.method("PATCH", RequestBody.create(update.toString(),
            OneDriveClient.JSON_MEDIA_TYPE));
        // The destination folder's id is passed as the parent context for the returned item.
        return new CloudFileNode(connection,
            client.executeForItem(new Request(request), sourceId.driveId, destination.id));
    }

    /**
     * Renames in place with a PATCH carrying only the new name; the updated item returned by the
     * server is discarded.
     */
    @Override
    public void rename(final CloudIdentity identity,
        final String name) {
        final CloudConnection connection = getConnection(identity);
        final OneDriveClient client = OneDriveFileProvider.openOneDriveFile(context,
            connection.id);
        final CloudItem item = ((CloudFileNode) getItem(identity)).metaOrNull();
        validateChildName(name);
        OneDriveClient.checkItem(item);
        final DriveItemId itemId =
            DriveItemId.parse(item.id);
        final JsonObject payload = new JsonObject();
        OneDriveClient.checkChildName(name);
        payload.addProperty("name", name);
        final RequestBuilder request = new RequestBuilder();
        final HttpUrlBuilder url = client.buildItemsUrl(itemId).newBuilder();
        url.addQueryParameter("$select", ITEM_FIELDS);
        request.url = url.build();
        request.method("PATCH", RequestBody.create(payload.toString(),
            OneDriveClient.JSON_MEDIA_TYPE));
        client.executeForItem(new Request(request), itemId.driveId, item.parentId);
    }

    /**
     * Uploads a local spool file as a child of the parent folder. Non-empty files go through a
     * resumable upload session whose progress is checkpointed, and empty files use a single
     * request. The size of the finished item is checked against the spool at the end. IOExceptions
     * escape unchecked.
     */
    @Override
    public CloudFileNode upload(final CloudIdentity parent,
        final String childName,
        final String mimeType, final File spooledFile,
        final boolean replace) {
        try {
            if (spooledFile == null || !spooledFile.isFile()) {
                TypedDispatcher.throwIo("OneDrive upload spool is missing");
                return null;
            }
            // The generation is read before any network work and passed to every checkpoint lookup
            // and write in this call.
            final long generation = UploadSessionStore.generation(parent.connectionId);
            final CloudConnection connection = getConnection(parent);
            final OneDriveClient client = OneDriveFileProvider.openOneDriveFile(context,
                connection.id);
            final CloudItem parentItem = ((CloudFileNode) getItem(parent)).metaOrNull();
            final String account = connection.id;
            validateChildName(childName);
            // The checksum and file length identify the content, so a checkpoint is found only for
            // the same account, parent, name, size, checksum and generation.
            final String checksum = UploadSessionStore.checksumOf(spooledFile);
            SessionCheckpoint checkpoint = spool.findCheckpoint(
                ProviderType.ONEDRIVE, account, parentItem.id, childName,
                spooledFile.length(), checksum, generation);
            CloudItem current = client.findChild(parentItem, childName);
            final CloudItem uploaded;
            // An existing file without replace is accepted only when a checkpoint exists and the
            // remote file's size and checksum match the spool. That case is an earlier upload that
            // finished but was not recorded; otherwise the call fails with code 5.
            if (current != null && !replace) {
                if (checkpoint != null && matchesContent(client, current,
                    spooledFile.length(), checksum)) {
                    saveUploadRecord(account, parentItem, childName,
                        spooledFile, checksum, generation);
                    uploaded = current;
                } else {
                    TypedFunction.throwWrapped(5, "OneDrive destination already exists", null);
                    return null;
                }
            } else {
                // Even with replace, a folder or an item whose kind is not 1 is never overwritten.
                if (current != null && (current.isFolder()
                    || current.kind != 1)) {
                    TypedFunction.throwWrapped(5, "OneDrive destination cannot be overwritten", null);
                    return null;
                }
                // Only non-empty files use an upload session; a zero-length spool goes to the
                // single-request upload in the else branch.
                if (spooledFile.length() != 0) {
                    UploadSession session = null;
                    // Resuming: the stored session URL is validated and the server is asked which
                    // range it still expects. If the server already holds every byte, code 11 is
                    // thrown on purpose so the recovery path below runs.
                    if (checkpoint != null) {
                        try {
                            final HttpUrl storedUrl = OneDriveClient.parseUrl(checkpoint.sessionToken,
                                "OneDrive stored upload session is invalid");
                            client.checkUrl(storedUrl,
                                "OneDrive stored upload session is invalid");
                            session = client.queryUploadStatus(
                                new UploadSession(storedUrl,
                                    parentItem.id, checkpoint.offset,
                                    spooledFile.length()));
                            if (session.offset >= spooledFile.length())
                                throw new CodedIOException(11, 0L,
                                    "OneDrive stored upload has no missing range", null);
                        } catch (final CodedIOException e) {
                            // Only codes 4 and 11 are recovered from; any other error propagates.
                            // If the remote child now matches the spool, it is recorded and
                            // returned without uploading. Otherwise the record is updated and a
                            // fresh session is started.
                            if (e.errorCode != 4
                                && e.errorCode != 11)
                                throw e;
                            current = client.findChild(parentItem, childName);
                            if (current != null && matchesContent(client, current,
                                spooledFile.length(), checksum)) {
                                saveUploadRecord(account, parentItem, childName,
                                    spooledFile, checksum, generation);
                                return new CloudFileNode(connection, current);
                            }
                            saveUploadRecord(account, parentItem, childName,
                                spooledFile, checksum, generation);
                            session = null;
                        }
                    }
                    if (session == null) {
                        final long length = spooledFile.length();
                        OneDriveClient.checkFolder(parentItem);
                        OneDriveClient.checkChildName(childName);
                        if (length <= 0) {
                            Log2.warn("OneDrive resumable upload length is invalid");
                            return null;
                        }
                        final DriveItemId parentId =
                            DriveItemId.parse(parentItem.id);
                        final JsonObject item = new JsonObject();
                        // The conflict behaviour follows the replace flag, so without replace the
                        // server itself also refuses an existing name.
                        item.addProperty("@microsoft.graph.conflictBehavior",
                            replace ? "replace" : "fail");
                        item.addProperty("name", childName);
                        final JsonObject payload = new JsonObject();
                        payload.add("item", item);
                        final RequestBuilder request = new RequestBuilder();
                        request.url = client.buildContentUrl(parentId, childName,
                            "createUploadSession");
                        request.method("POST", RequestBody.create(payload.toString(),
                            OneDriveClient.JSON_MEDIA_TYPE));
                        final HttpUrl url;
                        try (Response response = client.execute(new Request(request))) {
                            OneDriveClient.checkResponse(response);
                            final JsonObject json = GeneralUtils.readJsonObjectResponse(response,
                                "OneDrive");
                            url = OneDriveClient.parseUrl(
                                OneDriveClient.getString(json, "uploadUrl"),
                                "OneDrive returned an invalid upload session");
                            client.checkUrl(url,
                                "OneDrive returned an invalid upload session");
                            final long expected = OneDriveClient.parseExpectedRange(
                                OneDriveClient.getArray(json,
                                    "nextExpectedRanges"));
                            // A new session must expect the first byte, offset 0; anything else is
                            // treated as a protocol error.
                            if (expected != 0)
                                throw OneDriveClient.createError(
                                    "OneDrive upload session did not start at byte zero");
                            session = new UploadSession(url, parentItem.id, 0, length);
                        }
                        // The checkpoint is written right after the session is created, at offset
                        // 0, so a failure before the first chunk can still resume this session.
                        spool.saveCheckpoint(ProviderType.ONEDRIVE, account,
                            parentItem.id, childName, spooledFile.length(), checksum,
                            url.url, 0L, generation);
                    }
                    // Sends chunks until the server returns the finished item. Each pass re-reads
                    // the file from the session's current offset.
                    while (true) {
                        final long offset = session.offset;
                        // Chunks are at most 10485760 bytes; a 25 MiB file goes up as 10, 10 and 5
                        // MiB chunks at offsets 0, 10485760 and 20971520.
                        final long length = Math.min(
                            10485760L,
                            spooledFile.length() - offset);
                        final ThumbnailLoader2 result;
                        // The spool is reopened for each chunk. skip may return 0 without reaching
                        // the end, so the loop then reads one byte to tell a stall from a
                        // truncated file, which throws.
                        try (FileInputStream source = new FileInputStream(
                            spooledFile)) {
                            long remaining = offset;
                            while (remaining > 0) {
                                final long skipped = source.skip(remaining);
                                if (skipped <= 0) {
                                    if (source.read() < 0)
                                        throw new IOException(
                                            "OneDrive upload spool ended early");
                                    remaining--;
                                } else remaining -= skipped;
                            }
                            result = client.uploadChunk(session, source, length);
                        }
                        // A non-null state means the server returned the completed item; otherwise
                        // store holds the session advanced to the next expected offset.
                        if (result.state != null) {
                            uploaded = (CloudItem) result.state;
                            saveUploadRecord(account, parentItem, childName,
                                spooledFile, checksum, generation);
                            break;
                        }
                        session = (UploadSession) result.store;
                        // The offset must grow with every chunk; if it does not, the upload throws
                        // instead of resending the same range forever.
                        if (session.offset <= offset) {
                            TypedDispatcher.throwIo("OneDrive upload made no progress");
                            return null;
                        }
                        // Progress is checkpointed after each accepted chunk, so a resume restarts
                        // at most one chunk back.
                        spool.saveCheckpoint(ProviderType.ONEDRIVE, account,
                            parentItem.id, childName, spooledFile.length(), checksum,
                            session.url.url, session.offset, generation);
                    }
                } else {
                    try (FileInputStream input = new FileInputStream(spooledFile)) {
                        uploaded = client.uploadFile(parentItem, childName,
                            mimeType, input, replace);
                    }
                }
            }
            // If the server-side size differs from the spool, an item this call newly created is
            // deleted on a best-effort basis (errors ignored), and the upload then fails. With
            // replace, the item is left in place.
            if (uploaded.size != spooledFile.length()) {
                if (!replace) {
                    try {
                        client.deleteItem(uploaded.id);
                    } catch (final Exception ignored) {
                    }
                }
                TypedDispatcher.throwIo("OneDrive upload size verification failed");
                return null;
            }
            return new CloudFileNode(connection, uploaded);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Deletes by the identity's item id directly, without fetching metadata first.
     */
    @Override
    public void delete(final CloudIdentity identity) {
        final OneDriveClient client = OneDriveFileProvider.openOneDriveFile(context,
            getConnection(identity).id);
        client.deleteItem(identity.itemId);
    }

    /**
     * Runs inside one store batch. A lease reference is added for each OneDrive connection's
     * account, and the method returns false at the first failure, before any checkpoint is
     * cleared. It then clears upload checkpoints, flags OneDrive connections for reconnect, closes
     * and drops every cached client, and queues one refresh per distinct account.
     */
    @Override
    public boolean clearAll() {
        store.beginBatch();
        try {
            // A LinkedHashSet collapses several connections on one account into a single refresh,
            // in first-seen order.
            final Set<String> activeAccounts = new LinkedHashSet<>();
            final List<String> updatedConnections = new ArrayList<>();
            for (final CloudConnection candidate :
                store.getConnections()) {
                final String source = candidate.accountId;
                if (candidate.providerType != ProviderType.ONEDRIVE) continue;
                activeAccounts.add(source);
                updatedConnections.add(candidate.id);
                if (!leases.addReference(ProviderType.ONEDRIVE, source))
                    return false;
            }
            for (final String connectionId : updatedConnections)
                spool.clearCheckpoint(connectionId);
            final boolean flagged = store.flagReconnectRequired(ProviderType.ONEDRIVE);
            // Every entry in the shared client cache is closed before the map is cleared.
            for (final ClientEntry entry : (Collection<ClientEntry>) OneDriveFileProvider.connections.values())
                entry.client.close();
            OneDriveFileProvider.connections.clear();
            for (final String accountIdentity : activeAccounts) {
                scheduleRefresh(accountIdentity);
            }
            // The result reports only whether the reconnect flag was applied.
            return flagged;
        } finally {
            store.endBatch();
        }
    }

    /**
     * Queues a refresh for one account on the shared executor. The batch opened here is closed in
     * this method only if submission throws a RuntimeException.
     */
    public void scheduleRefresh(final String source) {
        store.beginBatch();
        try {
            executor.execute(new RefreshTask(this, source,
                0x00000003));
        } catch (final RuntimeException ignored) {
            store.endBatch();
        }
    }

    /**
     * Removes one connection inside a store batch. A missing or non-OneDrive connection gives an
     * empty account id and skips the lease and refresh steps.
     */
    @Override
    public boolean removeAccount(final String connectionId) {
        store.beginBatch();
        try {
            final CloudConnection connection =
                store.getConnection(connectionId);
            final String source = connection != null
                && connection.providerType == ProviderType.ONEDRIVE
                ? connection.accountId
                : "";
            if (!source.isEmpty()
                && !leases.addReference(ProviderType.ONEDRIVE, source))
                return false;
            // If the repository refuses the removal, the reference just added is removed again so
            // the lease count stays balanced.
            if (!store.removeConnection(connectionId)) {
                if (!source.isEmpty())
                    leases.removeReference(ProviderType.ONEDRIVE, source);
                return false;
            }
            // After a successful removal, stored upload checkpoints and the cached client for this
            // connection are discarded before a refresh is queued.
            spool.clearCheckpoint(connectionId);
            final ClientEntry entry =
                (ClientEntry) OneDriveFileProvider.connections.remove(connectionId);
            if (entry != null) entry.client.close();
            if (!source.isEmpty()) scheduleRefresh(source);
            return true;
        } finally {
            store.endBatch();
        }
    }

    /**
     * An identity from another provider logs a warning and yields null instead of a connection.
     */
    public CloudConnection getConnection(final CloudIdentity identity) {
        if (identity.providerType == ProviderType.ONEDRIVE)
            return getConnectionById(identity.connectionId);
        Log2.warn("OneDrive identity is required");
        return null;
    }

    /**
     * A missing connection, or one of another provider, throws FileNotFoundException unchecked
     * through sneakyThrow.
     */
    public CloudConnection getConnectionById(
        final String connectionId) {
        final CloudConnection connection = store.getConnection(connectionId);
        if (connection == null
            || connection.providerType != ProviderType.ONEDRIVE) {
            throw sneakyThrow(new FileNotFoundException("OneDrive connection no longer exists"));
        }
        return connection;
    }

    /**
     * Records the finished upload in the session store, using the file's current length together
     * with the checksum and generation.
     */
    public void saveUploadRecord(final String connectionId,
        final CloudItem parent,
        final String childName, final File file,
        final String checksum, final long generation) {
        spool.updateCheckpoint(ProviderType.ONEDRIVE, connectionId,
            parent.id, childName, file.length(), checksum, generation);
    }

    /**
     * Walks up from item, testing item itself first, so equal ids count as an ancestor. With
     * source A and a destination C whose parent is B, whose parent is A: C fails, B is fetched and
     * fails, A is fetched and matches. An empty parentId ends the walk with false.
     */
    public static boolean isAncestor(final OneDriveClient client,
        final String possibleAncestor, CloudItem item) {
        for (int depth = 0; depth < MAX_FOLDER_DEPTH; depth++) {
            final String parentId = item.parentId;
            if (possibleAncestor.equals(item.id)) return true;
            if (parentId.isEmpty()) return false;
            item = client.getItem(parentId);
        }
        TypedDispatcher.throwIo("OneDrive folder ancestry is too deep");
        return false;
    }

    /**
     * Cheap checks run first: a non-file item or a size mismatch returns false before any
     * download. Only then is the whole remote file streamed and hashed for comparison with the
     * spool checksum.
     */
    public static boolean matchesContent(
        final OneDriveClient client,
        final CloudItem item, final long expectedSize,
        final String checksum) {
        if (item.kind != 1
            || item.size != expectedSize) return false;
        try (DownloadStream session = client.openDownload(0L, item.id)) {
            return checksum.equals(UploadSessionStore.hashOf(session.content.byteStream()));
        }
    }

    /**
     * Both identities must be OneDrive and share one connection id; anything else throws.
     */
    public static void checkSameAccount(final CloudIdentity item,
        final CloudIdentity destinationParent) {
        if (item.providerType != destinationParent.providerType
            || item.providerType != ProviderType.ONEDRIVE
            || !item.connectionId.equals(destinationParent.connectionId)) {
            TypedDispatcher.throwIo("OneDrive operation crosses accounts");
        }
    }

    /** Rejects empty, relative and path-bearing child names. */
    public static void validateChildName(final String name) {
        // Null is rejected as well, along with names containing a NUL character.
        if (name != null && !name.isEmpty() && !".".equals(name)
            && !"..".equals(name) && name.indexOf('/') < 0
            && name.indexOf(0) < 0) {
            return;
        }
        TypedDispatcher.throwIo("Invalid OneDrive child name");
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(
        final Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e) so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
