/*
 * Represents a file or folder on a WebDAV server as a FileNode, addressed by a WebDavPath made of
 * a connection id, path segments and a directory flag. Fields come from one of three places: a
 * server response (applyProperties), the connection settings for a root (initFromConnection), or
 * the path alone with exists false (applyCachedState). ensureLoaded refreshes through
 * prepareForUse and refuses to go on while the node is still absent. Server calls look up the
 * ConnectionConfig and a WebDavClient that is cached per connection id and rebuilt when a hash of
 * its settings changes. LockManager locks guard deletes, reads, moves and copies, and failures
 * leave through sneakyThrow.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class WebDavNode extends FileNode implements StateHolder {
    /**
     * rename replaces this and then refreshes; path, parentPath and name are all derived from it.
     */
    public WebDavPath remotePath;
    /**
     * UI flags only: setEnabled and setSelected store them, isReady and isLoading report them, and
     * getResult copies them.
     */
    public boolean isEnabled;
    public boolean isSelected;

    public WebDavNode(String nodeUri) {
        super();
        isRemote = true;
        remotePath = WebDavPath.parse(nodeUri);
        // Starts from path-only state with exists false; only a server lookup through
        // prepareForUse makes exists reflect the server.
        applyCachedState();
    }

    /**
     * Builds a connection's root node, which has no segments and is marked as a directory.
     */
    public static WebDavNode fromConnection(ConnectionConfig connection) {
        return new WebDavNode(new WebDavPath(connection.id, Collections.emptyList(), true).toUriString());
    }

    @Override
    public FileNode getResult() {
        // The copy is rebuilt from the URI, so apart from a connection root it starts with exists
        // false; it carries the two UI flags but not the loaded server metadata.
        WebDavNode snapshot = new WebDavNode(remotePath.toUriString());
        snapshot.isEnabled = this.isEnabled;
        snapshot.isSelected = this.isSelected;
        return snapshot;
    }

    @Override
    public void delete(CancelSignal cancelSignal, ProgressListener progressListener) {
        try {
            // A null lock means the lock could not be taken and is reported as the file being in
            // use; try-with-resources skips closing a null resource.
            try (LockHandle lock = LockManager.tryAcquireHierarchy(path)) {
                if (lock == null) {
                    throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_being_used));
                }

                WebDavClient client = getClient();
                ConnectionConfig connection = getConnection();
                DavUrl requestPath = remotePath.toRemote(connection);
                client.delete(requestPath);
                // Only the local flag changes; other fields keep their last values until
                // prepareForUse runs.
                exists = false;
            }
        } catch (Throwable failure) {
            // Any failure, checked or not, leaves unwrapped through sneakyThrow.
            throw sneakyThrow(failure);
        }
    }

    /**
     * True only for WebDAV nodes whose connection ids match; two null ids also count as equal
     * under TextUtils.equals.
     */
    public boolean isSameConnection(FileNode other) {
        return other instanceof WebDavNode
                && TextUtils.equals(remotePath.uuid, ((WebDavNode) other).remotePath.uuid);
    }

    /**
     * Opens the file for reading from offset while holding the path lock. The returned
     * WebDavInputStream takes both the response body and the lock, so they stay held after this
     * method returns.
     */
    public WebDavInputStream openStreamAt2(long offset) {
        long boundOffset = offset;
        try {
            // Fails with error_node_not_exist when the server has no resource at this path.
            ensureLoaded();
            LinkedHashMap lockPaths = new LinkedHashMap<>();
            LockManager.addPathLocks(lockPaths, path, false);
            LockHandle lock = LockManager.acquireAll(lockPaths);
            boolean transferred = false;
            StreamCloser responseBody = null;
            try {
                WebDavClient client;
                ConnectionConfig connection;
                DavUrl requestPath;
                long offset2;
                // Offset 0 reads the whole resource without a Range header.
                if (boundOffset == 0L) {
                    client = getClient();
                    connection = getConnection();
                    requestPath = remotePath.toRemote(connection);
                    client.checkPath(requestPath);
                    responseBody = client.openRead(requestPath, null, -1L);
                } else {
                    client = getClient();
                    connection = getConnection();
                    requestPath = remotePath.toRemote(connection);
                    offset2 = boundOffset;
                    // Reached only through direct calls, since openStreamAt clamps negative
                    // offsets to 0 first.
                    if (offset2 < 0L) {
                        throw new IllegalArgumentException("Invalid WebDAV byte range");
                    }

                    // Open-ended HTTP range: for example, offset 1024 becomes "bytes=1024-",
                    // asking for everything from that byte on.
                    String rangeStart = "bytes=" + offset2 + "-";
                    client.checkPath(requestPath);
                    responseBody = client.openRead(requestPath, rangeStart, offset2);
                }

                InputStream rawStream = responseBody.stream;
                if (boundOffset > 0L && !responseBody.autoClose) {
                    // Without Range support the offset is skipped locally, up to 8 MiB
                    if (boundOffset > 8388608L) {
                        throw new IOException("WebDAV server does not support this byte range");
                    }

                    // skip may consume fewer bytes than asked, or none. When it returns 0 or less,
                    // a single read either hits end of file, which is an error, or consumes one
                    // byte. Example: offset 100 with skips of 60 and then 40 ends after two
                    // passes.
                    while (boundOffset > 0L) {
                        offset2 = boundOffset;
                        long skipped = rawStream.skip(offset2);
                        if (skipped <= 0L) {
                            if (rawStream.read() == -1) {
                                throw new IOException(
                                        "WebDAV server ignored Range before end of file");
                            }

                            skipped = 1L;
                        }

                        boundOffset = offset2 - skipped;
                    }
                }

                // Set before returning so the finally block leaves the response body and the lock
                // open for the caller.
                transferred = true;
                WebDavInputStream stream = new WebDavInputStream();
                stream.stream = responseBody;
                stream.extraStream = lock;
                return stream;
            } finally {
                // On any failure before the hand-over, both the response body and the lock are
                // released here.
                if (!transferred) {
                    if (responseBody != null) {
                        responseBody.close();
                    }

                    lock.close();
                }
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Throws error_cant_dest_child when this node is a directory and sourceNode lies strictly
     * below it on the same connection; every other case returns without effect.
     */
    public void checkNotIntoChild(FileNode sourceNode) {
        try {
            if (!directory || !(sourceNode instanceof WebDavNode)
                    || !isSameConnection(sourceNode)) {
                return;
            }

            WebDavPath sourcePath = ((WebDavNode) sourceNode).remotePath;
            WebDavPath targetPath = remotePath;
            List<String> sourceSegments = sourcePath.segments;
            if (targetPath == null) {
                return;
            }

            List<String> targetSegments = targetPath.segments;
            if (sourcePath.uuid.equals(targetPath.uuid)
                    && sourceSegments.size() > targetSegments.size()) {
                // Example: with this node at [a, b], a sourceNode at [a, b, c] matches both
                // segments and throws, while [a, x, c] differs at index 1 and returns.
                for (int i = 0; i < targetSegments.size(); i++) {
                    if (!sourceSegments.get(i).equals(targetSegments.get(i))) {
                        return;
                    }
                }

                throw new AccessException(
                        ResourceHelper.getStringRes(R.string.error_cant_dest_child));
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    @Override
    public InputStream openInput() {
        return openStreamAt2(0L);
    }

    @Override
    public InputStream openStreamAt(long offset) {
        // Negative offsets are clamped to 0, which reads from the start.
        return openStreamAt2(Math.max(0L, offset));
    }

    @Override
    public int getChildCount() {
        // An empty name marks a connection root, which reports the network root menu resource;
        // other nodes report -1.
        if (remotePath.getName().isEmpty()) {
            return R.menu.network_root_menu;
        }

        return -1;
    }

    @Override
    public OutputStream openOutput() throws IOException {
        return openOutputResume(false);
    }

    @Override
    public OutputStream openOutputResume(boolean append) throws IOException {
        // Only fresh writes are supported: a temporary file in the app cache directory is created
        // and handed to WebDavUploadStream together with this node.
        if (!append) {
            FileManagerApplication application = FileManagerApplication.instance;
            if (application != null) {
                File tempFile = File.createTempFile("webdav-upload-",
                        ".tmp",
                        application.getCacheDir());
                return new WebDavUploadStream(this, tempFile);
            }

            TypedDispatcher.throwIllegalState("Brightleaf application is unavailable");
            return null;
        }

        // Appending to an existing remote file is refused with an I/O error.
        TypedDispatcher.throwIo("WebDAV upload resume is not supported");
        return null;
    }

    @Override
    public String getParentDir() {
        // A root's parent is shown as the browse-network label rather than as a path.
        if (remotePath.getName().isEmpty()) {
            return ResourceHelper.getStringRes(R.string.browse_net);
        }

        return parentPath;
    }

    @Override
    public int getPermissions() {
        return 0;
    }

    @Override
    public int getFlags() {
        return 2;
    }

    /**
     * Returns the connection id, not the file name.
     */
    @Override
    public String getName4() {
        return remotePath.uuid;
    }

    @Override
    public List listChildren(boolean showHidden) {
        try {
            ensureLoaded();
            if (!directory) {
                throw new AccessException(
                        ResourceHelper.getStringRes(R.string.error_node_not_exist));
            }

            ConnectionConfig connection = getConnection();
            WebDavClient client = getClient();
            DavUrl requestedPath = remotePath.toRemote(connection);
            DavUrl requestPath;
            client.checkPath(requestedPath);
            requestPath = requestedPath.asDirectory();
            // PROPFIND with Depth 1 asks for the folder itself and its immediate members.
            List<DavResource> responses = client.propfind(requestPath, "1");
            List<DavResource> childResources = new ArrayList<>();
            for (DavResource response : responses) {
                // Drops the entry for the folder itself and any entry whose parent is not the
                // requested folder, so only direct children remain.
                if (WebDavClient.isSamePath(response.href, requestPath)
                        || !WebDavClient.isSamePath(response.href.parent(), requestPath)) {
                    continue;
                }

                childResources.add(response);
            }

            List<FileNode> children = new ArrayList<>();
            for (DavResource resource : childResources) {
                if (resource == null) {
                    continue;
                }

                // Dot-prefixed names count as hidden and are skipped unless showHidden is set.
                if (!showHidden && resource.displayName.startsWith(".")) {
                    continue;
                }

                // The no-argument constructor skips applyCachedState; applyProperties then fills
                // every field from the response, so each child arrives with exists true.
                WebDavNode child = new WebDavNode();
                child.isRemote = true;
                child.remotePath =
                        WebDavPath.fromRemotePath(connection, resource.href, resource.isDirectory);
                child.applyProperties(connection, resource);
                children.add(child);
            }

            return children;
        } catch (Throwable requestFailure) {
            throw sneakyThrow(requestFailure);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    @Override
    public void createFile() {
        WebDavClient client = getClient();
        ConnectionConfig connection = getConnection();
        client.createDirectory(remotePath.toRemote(connection).asDirectory());
        // Refreshes from the server so exists and the other fields describe the created resource.
        prepareForUse();
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public void createFolder() throws DavException {
        // A connection root is never created.
        if (remotePath.getName().isEmpty()) {
            return;
        }

        List<WebDavPath> missingPaths = new ArrayList<>();
        WebDavPath currentPath = remotePath;
        ConnectionConfig connection = getConnection();
        // Walk up until an existing ancestor is found
        while (!currentPath.getName().isEmpty()) {
            try {
                getClient().statResource(currentPath.toRemote(connection));
                break;
            } catch (DavException exception) {
                // A successful stat means this ancestor exists and ends the walk. statusCode 3 is
                // taken as not found, so the path is queued; any other error aborts.
                if (exception.statusCode != 3) {
                    throw exception;
                }
            }

            missingPaths.add(currentPath);
            currentPath = currentPath.parent();
        }

        // Folders are created from the outermost missing one inward, so each parent exists first.
        // Example: if a exists and a/b/c is requested, the list holds [a/b/c, a/b] and creation
        // runs a/b, then a/b/c.
        for (int i = missingPaths.size() - 1; i >= 0; i--) {
            WebDavPath missingPath = missingPaths.get(i);
            WebDavClient client = getClient();
            DavUrl requestPath = missingPath.toRemote(connection);
            DavUrl requestedResource = requestPath.asDirectory();
            client.createDirectory(requestedResource);
        }

        prepareForUse();
    }

    @Override
    public FileNode createChild(String fileName, boolean isDirectory) {
        WebDavPath basePath = remotePath;
        // The name is validated before it becomes a path segment.
        WebDavPath.validateSegment(fileName);
        // Copies the segments so this node's own path is left unchanged.
        List<String> segments = new ArrayList<>(basePath.segments);
        segments.add(fileName);
        // The child exists only locally until it is created or refreshed.
        return new WebDavNode(new WebDavPath(basePath.uuid, segments, isDirectory).toUriString());
    }

    /**
     * Moves this node to sourceNode's location. When both are on the same connection and
     * sourceNode does not yet exist, a server-side MOVE runs under a lock on both paths; it
     * returns true and clears exists. A DavException with statusCode 4 falls back to copyNodeTo
     * with its flag set to true, as do all other cases.
     */
    @Override
    public boolean copyInto(FileNode sourceNode, ActionDispatcher progressAdapter,
                            CancelSignal cancelSignal, ProgressListener progressListener,
                            AudioSelection audioFormatList) {
        try {
            ensureLoaded();
            // A destination inside this node's own subtree is refused before anything is sent.
            checkNotIntoChild(sourceNode);

            if (sourceNode instanceof WebDavNode
                    && isSameConnection(sourceNode)) {
                // Refreshes sourceNode so the exists check reflects the server.
                sourceNode.prepareForUse();
                if (!sourceNode.exists) {
                    try (LockHandle lock = LockManager.acquirePair(path, sourceNode.path)) {
                        WebDavClient client = getClient();
                        ConnectionConfig connection = getConnection();
                        DavUrl sourcePath = remotePath.toRemote(connection);
                        connection = getConnection();
                        DavUrl targetPath = ((WebDavNode) sourceNode).remotePath.toRemote(connection);
                        client.move("MOVE", sourcePath, targetPath, false);
                        ((WebDavNode) sourceNode).prepareForUse();
                        // This node's local state now describes a path that has been moved away.
                        exists = false;
                        return true;
                    } catch (DavException exception) {
                        // Other server errors propagate; only statusCode 4 continues to the
                        // fallback.
                        if (exception.statusCode != 4) {
                            throw exception;
                        }
                    }
                }
            }

            return copyNodeTo(sourceNode,
                    progressAdapter,
                    cancelSignal,
                    progressListener,
                    true,
                    audioFormatList);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    @Override
    public CloudIdentity getSettings() {
        return new CloudIdentity(
                ProviderType.WEBDAV,
                remotePath.uuid,
                remotePath.toUriString()
        );
    }

    @Override
    public ContentReader getStatus() {
        return new ErrorSymbol(10, this);
    }

    @Override
    public void openNode(Activity activity, ActivityHandler viewFileHelper) {
        // A directory not found on the server is passed to viewFileHelper instead of being opened;
        // with no helper, nothing happens.
        if (directory && !exists) {
            if (viewFileHelper != null) {
                viewFileHelper.handleNode(this, true);
            }
            return;
        }

        super.openNode(activity, viewFileHelper);
    }

    @Override
    public ProviderType getState() {
        return ProviderType.WEBDAV;
    }

    @Override
    public boolean isLoading() {
        return isSelected;
    }

    @Override
    public boolean isReady() {
        return isEnabled;
    }

    @Override
    public void setSortOrder(ViewHolder holder) {
        // Binds the row by hiding the space text and showing thumbRes and name; holders of any
        // other type raise ClassCastException.
        StorageItemViewHolder viewHolder = (StorageItemViewHolder) holder;
        int itemIcon = thumbRes;

        viewHolder.spaceText.setVisibility(View.GONE);
        viewHolder.icon.setImageResource(itemIcon);
        viewHolder.labelText.setText(name);
    }

    @Override
    public void rename(String newLabel) throws AccessException, DavException {
        // Names that fail FileNode.isValidName are rejected with error_rename_fail before any
        // server call.
        if (!FileNode.isValidName(newLabel)) {
            throw new AccessException(
                    ResourceHelper.getStringRes(R.string.error_rename_fail));
        }

        ensureLoaded();
        // The target is a sibling under the same parent and keeps this node's directory flag.
        WebDavPath parentPath = remotePath.parent();
        boolean isDirectory = this.directory;
        WebDavPath.validateSegment(newLabel);
        List<String> segments = new ArrayList<>(parentPath.segments);
        segments.add(newLabel);
        WebDavPath targetPath = new WebDavPath(parentPath.uuid, segments, isDirectory);
        ConnectionConfig connection = getConnection();
        DavUrl sourcePath = remotePath.toRemote(connection);
        DavUrl destinationPath = targetPath.toRemote(connection);
        // Both the current path and the target URI stay locked for the whole check-and-move.
        try (LockHandle ignored = LockManager.acquirePair(path, targetPath.toUriString())) {
            try {
                // A successful stat means the name is taken, which leads to
                // error_file_already_exist below. statusCode 3 means the name is free, so the MOVE
                // runs, remotePath moves to the target and the fields are refreshed. Other errors
                // propagate.
                getClient().statResource(destinationPath);
            } catch (DavException exception) {
                if (exception.statusCode != 3) {
                    throw exception;
                }

                getClient().move("MOVE", sourcePath, destinationPath, false);
                remotePath = targetPath;
                prepareForUse();
                return;
            }

            throw new AccessException(
                    ResourceHelper.getStringRes(R.string.error_file_already_exist));
        }
    }

    @Override
    public void setSize(long size) {
        modifiedTime = size;
    }

    @Override
    public void prepareForUse() {
        try {
            ConnectionConfig connection = getConnection();
            // A connection root takes its fields from the connection settings instead of a server
            // request.
            if (remotePath.getName().isEmpty()) {
                initFromConnection(connection);
                return;
            }

            try {
                WebDavClient client = getClient();
                DavUrl requestPath = remotePath.toRemote(connection);
                DavResource resource = client.statResource(requestPath);
                applyProperties(connection, resource);
            } catch (DavException exception) {
                // statusCode 3 is treated as not found, so the fields fall back to path-derived
                // values with exists false; other errors propagate.
                if (exception.statusCode != 3) {
                    throw exception;
                }

                applyCachedState();
                exists = false;
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    @Override
    public void performCopy(FileNode binder, ActionDispatcher adapter, CancelSignal cancelSignal,
                            ProgressListener listener, AudioSelection audioFormatList)
            throws DavException {
        // The boolean result of copyAndVerify is discarded.
        copyAndVerify(binder, adapter, cancelSignal, listener, audioFormatList);
    }

    /**
     * Returns a WebDavClient for this node's connection, reused from WebDavCache while the
     * connection settings and password are unchanged.
     */
    public WebDavClient getClient() {
        try {
            FileManagerApplication application = FileManagerApplication.instance;
            if (application != null) {
                String connectionId = remotePath.uuid;

                WebDavClient cached = null;
                // A missing connection id only logs a warning, and the caller gets a null client.
                if (connectionId == null) {
                    Log2.warn("WebDAV connection is missing");
                    return null;
                }

                WebDavRepository repository = WebDavRepository.getInstance(application);
                ConnectionConfig connection = repository.getConnection(connectionId);
                if (connection == null) {
                    throw new FileNotFoundException("WebDAV connection no longer exists");
                }

                // authType 1 uses an empty password; other types read the stored credential, and a
                // missing one means it must be entered again.
                String password = connection.authType == 1 ?
                        "" :
                        repository.getCredential(connectionId);
                if (password == null) {
                    throw new SecurityException(
                            "WebDAV credentials must be entered again");
                }

                // Cached clients are reused only while the connection settings are unchanged
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(connection.id.getBytes(StandardCharsets.UTF_8));
                // Zero-byte separators keep field boundaries distinct, so username "ab" with
                // password "c" hashes differently from "a" with "bc".
                digest.update((byte) 0);
                digest.update(connection.root.uri.toASCIIString().getBytes(
                        StandardCharsets.UTF_8));
                digest.update((byte) 0);
                digest.update(Strings.authTypeName(connection.authType)
                        .getBytes(StandardCharsets.UTF_8));
                digest.update((byte) 0);
                digest.update(connection.username.getBytes(StandardCharsets.UTF_8));
                digest.update((byte) 0);
                digest.update(password.getBytes(StandardCharsets.UTF_8));
                byte[] credentialHash = digest.digest();
                StringBuilder builder = new StringBuilder(credentialHash.length * 2);
                // Hex-encodes the 32-byte digest into 64 lowercase characters, high nibble first;
                // masking with 0xf keeps negative bytes correct, so byte 0x3f becomes "3f" and
                // byte -1 becomes "ff".
                for (byte value : credentialHash) {
                    builder.append(Character.forDigit((value >>> 4) & 0xf, 16))
                            .append(Character.forDigit(value & 0xf, 16));
                }

                String hash = builder.toString();
                // Lookup, replacement and storing happen under one lock, so concurrent callers
                // agree on a single client per connection id.
                synchronized (WebDavCache.lock) {
                    WebDavCacheEntry entry =
                            (WebDavCacheEntry) WebDavCache.cache.get(connectionId);
                    if (entry == null || !entry.hash.equals(hash)) {
                        if (entry != null) {
                            // The outdated client is closed before its replacement is stored.
                            entry.client.close();
                        }

                        WebDavClient client =
                                new WebDavClient(
                                        connection.root,
                                        connection.toCredentials(password));
                        WebDavCache.cache.put(
                                connectionId,
                                new WebDavCacheEntry(hash, client));
                        return client;
                    }

                    cached = entry.client;
                }

                return cached;
            }

            TypedDispatcher.throwIllegalState("Brightleaf application is unavailable");
            return null;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public WebDavNode() {
    }

    /**
     * Copies this node to other. When both are on the same connection and other does not exist, a
     * server-side COPY runs under a lock on other's path and returns true. statusCode 4, like
     * every other case, falls back to copyNodeTo with its flag set to false.
     */
    @Override
    public boolean copyAndVerify(FileNode other, ActionDispatcher progressAdapter, CancelSignal cancelSignal, ProgressListener listener, AudioSelection audioFormatList) throws DavException {
        ensureLoaded();
        checkNotIntoChild(other);
        if (other instanceof WebDavNode
                && isSameConnection(other)) {
            other.prepareForUse();
            if (!other.exists) {
                try {
                    LinkedHashMap lockPaths = new LinkedHashMap<>();
                    // Only the destination path is locked here.
                    LockManager.addPathLocks(lockPaths, other.path, true);
                    try (LockHandle lock = LockManager.acquireAll(lockPaths)) {
                        WebDavClient client = getClient();
                        ConnectionConfig connection = getConnection();
                        DavUrl sourcePath = remotePath.toRemote(connection);
                        connection = getConnection();
                        DavUrl targetPath = ((WebDavNode) other).remotePath.toRemote(connection);
                        client.move("COPY", sourcePath, targetPath, false);
                        ((WebDavNode) other).prepareForUse();
                    }

                    return true;
                } catch (DavException exception) {
                    if (exception.statusCode != 4) {
                        throw exception;
                    }
                }
            }
        }

        return copyNodeTo(other,
                progressAdapter,
                cancelSignal,
                listener,
                false,
                audioFormatList);
    }

    /**
     * Looks up this node's connection; a removed connection raises FileNotFoundException, and a
     * missing application instance raises an illegal-state error.
     */
    public ConnectionConfig getConnection() {
        try {
            FileManagerApplication application = FileManagerApplication.instance;
            if (application != null) {
                ConnectionConfig connection = WebDavRepository.getInstance(application)
                        .getConnection(remotePath.uuid);
                if (connection == null) {
                    throw new FileNotFoundException("WebDAV connection no longer exists");
                }
                return connection;
            }
            TypedDispatcher.throwIllegalState("Brightleaf application is unavailable");
            return null;
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Uploads an empty body to this path through the client, then refreshes the fields from the
     * server.
     */
    @Override
    public void reload() throws CloneNotSupportedException {
        WebDavClient client = getClient();
        ConnectionConfig connection = getConnection();
        DavUrl requestPath = remotePath.toRemote(connection);
        byte[] content = (byte[]) Strings.copyBytes(new byte[0]);
        MediaBufferInfo parsedRequest = new MediaBufferInfo(19, content);
        client.upload(requestPath, parsedRequest);
        prepareForUse();
    }

    public void ensureLoaded() {
        try {
            // Only a node not yet known to exist is refreshed; nodes already marked as existing
            // keep their current fields.
            if (!exists) {
                prepareForUse();
            }

            if (!exists) {
                throw new AccessException(
                        ResourceHelper.getStringRes(R.string.error_node_not_exist));
            }
        } catch (Throwable requestFailure) {
            throw sneakyThrow(requestFailure);
        }
    }

    /**
     * Fills every field from a server response; remotePath is rebuilt from the returned href, so
     * the node follows the server's form of the path.
     */
    public void applyProperties(ConnectionConfig connection, DavResource resource) {
        DavUrl requestPath = resource.href;
        boolean directoryFlag = resource.isDirectory;
        remotePath = WebDavPath.fromRemotePath(connection, requestPath, directoryFlag);
        path = remotePath.toUriString();
        canonicalPath = path;
        parentPath = remotePath.parent().toUriString();
        String displayName = resource.displayName;
        // An empty display name falls back to the last path segment.
        if (TextUtils.isEmpty(displayName)) {
            displayName = remotePath.getName();
        }

        name = displayName;
        directory = directoryFlag;
        exists = true;
        hidden = displayName.startsWith(".");
        size = resource.size;
        modifiedTime = resource.modified;
        readable = true;
        writable = true;
        visibleInList = true;
        checkable = true;
        enabledInMenu = true;
        refreshType();
    }

    public void initFromConnection(ConnectionConfig connection) {
        path = new WebDavPath(
                connection.id, Collections.emptyList(), true).toUriString();
        canonicalPath = path;
        // A root's parent is the root itself.
        parentPath = new WebDavPath(
                connection.id, Collections.emptyList(), true).toUriString();
        name = connection.name;
        directory = true;
        exists = true;
        hidden = false;
        refreshType();
        iconRes = R.drawable.ic_material_cloud_24;
        thumbRes = R.drawable.ic_material_cloud_24;
    }

    /**
     * Fills the fields from remotePath alone, with exists false, so a node can be shown before any
     * server call.
     */
    public void applyCachedState() {
        path = remotePath.toUriString();
        canonicalPath = path;
        parentPath = remotePath.parent().toUriString();
        String localName = remotePath.getName();
        name = localName;
        directory = remotePath.isDirectory;
        exists = false;
        hidden = localName.startsWith(".");
        refreshType();
        try {
            // For a root, initFromConnection overrides these fields and sets exists true when the
            // connection can be read.
            if (remotePath.getName().isEmpty()) {
                initFromConnection(getConnection());
            }
        } catch (Exception exception) {
            // the root keeps its cached state when the connection cannot be read
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable propagates unchanged while
        // callers see an unchecked type. The return type lets callers write throw sneakyThrow(...)
        // where the compiler needs a statement that ends the method.
        throw (T) thrown;
    }
}
