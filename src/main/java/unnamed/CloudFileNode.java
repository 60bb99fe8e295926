/*
 * Represents one item of a cloud storage account as a FileNode. A node either carries metadata in
 * meta, which bindMeta copies into the inherited path, type, icon and permission fields, or only
 * an identity, which ensureLoaded resolves through prepareForUse and replaceWith. A non-empty
 * pendingParent marks a node naming a child of that parent item that may not exist yet;
 * createFile, uploads and server-side copy or move create it. Each remote call goes through the
 * CloudProviderAdapter that AppServices returns for identity.provider, given a CloudIdentity from
 * getSettings or pendingParentRef.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class CloudFileNode extends FileNode implements StateHolder {
    /**
     * Source of path and canonicalPath, of the CloudIdentity sent to the provider, and of the key
     * that connection() looks up.
     */
    public CloudPath identity;
    /**
     * Null until bindMeta runs; while it is null, isRoot, isWebLinkable, isExportable and both
     * picker checks return false.
     */
    public CloudItem meta;
    /**
     * Parent item id and child name of the item this node is meant to become. bindMeta clears
     * both, and they are empty for nodes built from metadata or a plain path.
     */
    public String pendingParent = "";
    public String pendingName = "";
    /**
     * StateHolder flags: setEnabled writes loading and setSelected writes ready, and getResult
     * carries both over to its copy.
     */
    public boolean loading;
    public boolean ready;

    public CloudFileNode(CloudConnection connection, CloudItem item) {
        dirty = true;
        bindMeta(connection, item);
    }

    /**
     * Makes the node for an account's top level from the connection's rootItemId and
     * connection.name.
     */
    public static CloudFileNode fromConnection(CloudConnection connection) {
        CloudItem item = new CloudItem(
                connection.rootItemId, "", connection.name, "",
                2, 0, 0, "", "", ""
        );
        return new CloudFileNode(connection, item);
    }

    /**
     * Builds an unloaded node from a cloud URI. meta stays null unless identity.name equals the
     * connection's rootItemId.
     */
    public CloudFileNode(String path, String name) {
        dirty = true;
        this.identity = CloudPath.parse(path);
        loadPath(name);
    }

    /**
     * Makes item the node's metadata and derives the inherited fields from it. It also clears the
     * pending child, so a caller that still needs pendingParent and pendingName must restore them
     * afterwards.
     */
    public void bindMeta(CloudConnection connection, CloudItem item) {
        meta = item;
        pendingParent = "";
        pendingName = "";
        ProviderType provider = connection.provider;
        String accountId = connection.id;
        identity = new CloudPath(provider, accountId, item.id, item.isFolder());
        path = canonicalPath = identity.toUriString();
        String parentId = item.parentId;
        // Items with an empty parent id count as roots (see isRoot) and use their own path as
        // parent path.
        if (parentId.isEmpty()) {
            parentPath = path;
        } else {
            // When CloudPath.isSupportedProvider rejects the provider, binding reports and stops,
            // leaving name, flags and icons as they were.
            if (!CloudPath.isSupportedProvider(provider) || parentId.isEmpty()) {
                Log2.report("Cloud path identity is incomplete");
                return;
            }
            // rejects account ids that are not UUIDs
            UUID.fromString(accountId);
            String account = accountId.toLowerCase(Locale.ROOT);
            String encodedParent = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(parentId.getBytes(StandardCharsets.UTF_8));
            parentPath = StringHelper.concat(
                    new StringBuilder("cloud://").append(CloudPath.providerName(provider))
                            .append("/").append(account).append("/"),
                    encodedParent, "/");
        }
        name = item.name;
        directory = item.isFolder();
        exists = true;
        selected = name.startsWith(".");
        size = item.size;
        modifiedTime = item.modified;
        boolean accountRoot;
        boolean googleDrive = provider == ProviderType.GOOGLE_DRIVE;
        // The Google Drive picker root is recognised by a fixed item id. It gets the same full
        // access as non-Drive items and is marked virtual below.
        accountRoot = googleDrive
                && "fileone:google-drive:picker-root:v1".equals(item.id);
        boolean ordinaryGoogle = googleDrive && !accountRoot;
        if (ordinaryGoogle) {
            CloudPermissions permissions = item.permissions;
            // The conditional operator binds looser than ||, so kind 3 grants readability only in
            // the file branch; folders use folderReadable alone.
            readable = item.isFolder() ? permissions.folderReadable : permissions.fileReadable || item.kind == 3;
            writable = item.isFolder() ? permissions.folderWritable : permissions.fileWritable;
            visibleInList = permissions.visibleInList;
            checkable = permissions.checkable;
            enabledInMenu = permissions.enabledInMenu;
        } else {
            readable = true;
            writable = true;
            visibleInList = true;
            // Roots get checkable and enabledInMenu false; every other non-Drive item gets true.
            checkable = !isRoot();
            enabledInMenu = !isRoot();
        }
        if (accountRoot) {
            virtualNode = true;
        }
        iconRes = directory ? R.drawable.folder_large : R.drawable.file_large;
        // Roots show their provider's logo: Google Drive, Dropbox and OneDrive each have their
        // own, and any other provider gets the generic cloud icon.
        if (googleDrive && isRoot()) {
            iconRes = R.drawable.google_drive_logo;
        } else if (provider == ProviderType.DROPBOX && isRoot()) {
            iconRes = R.drawable.dropbox_logo_24;
        } else if (provider == ProviderType.ONEDRIVE && isRoot()) {
            iconRes = R.drawable.ic_onedrive_generic_cloud_24;
        } else if (isRoot()) {
            iconRes = R.drawable.ic_material_cloud_24;
        }
        thumbRes = iconRes;
        if (directory) {
            fileType = FileType.FOLDER;
            typeName = ResourceHelper.getStringRes(R.string.FOLDER);
            return;
        }
        // Exportable Google documents are typed by pdfName(), so a document "Notes" is classified
        // as "Notes.pdf". Other files are typed by their own name.
        fileType = FileTypes.forName(isExportable() ? pdfName() : name);
        typeName = ResourceHelper.getStringByName(fileType.toString());
        updateIconRes();
        thumbRes = iconRes;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.loading = enabled;
    }

    @Override
    public void setSelected(boolean selected) {
        this.ready = selected;
    }

    @Override
    public void rename(String newName) throws Exception {
        // Loads the node first, so renaming a missing item fails with the not-exist error. After
        // the provider call, prepareForUse refreshes the metadata.
        ensureLoaded();
        if (!FileNode.isValidName(newName)) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_rename_fail));
        }
        provider().rename(getSettings(), newName);
        prepareForUse();
    }

    @Override
    public void delete(CancelSignal joe, ProgressListener l) {
        // Leaves exists false afterwards, so the next ensureLoaded fetches the item again and
        // fails with not-exist if it is gone.
        ensureLoaded();
        provider().delete(getSettings());
        exists = false;
    }

    @Override
    public void reload() throws IOException {
        // Goes through openOutputResume(false), so it needs a non-empty pendingParent.
        // Try-with-resources flushes and closes the stream at once.
        try (OutputStream ignored = openOutputResume(false)) {
            ignored.flush();
        }
    }

    /**
     * Fills the path fields from identity and sets exists false; parentPath is the node's own path
     * until metadata is bound. Any failure to reach the connection, such as the
     * FileNotFoundException from connection(), is swallowed and leaves the node unloaded.
     */
    public void loadPath(String str) {
        path = canonicalPath = identity.toUriString();
        parentPath = path;
        name = str == null ? "" : str;
        directory = identity.isFolder;
        exists = false;
        refreshType();
        try {
            CloudConnection connection = connection();
            if (connection.rootItemId.equals(identity.name)) {
                bindMeta(connection, new CloudItem(
                        connection.rootItemId, "", connection.name, "",
                        2, 0, 0, "", "", ""
                ));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setSize(long size) {
        this.modifiedTime = size;
    }

    @Override
    public void prepareForUse() {
        // Handles two cases: a node with pendingParent looks its child up by name, and any other
        // node re-fetches its item through getSettings(). A missing item is not an error here; it
        // only leaves exists false, which ensureLoaded turns into an AccessException.
        try {
            if (!pendingParent.isEmpty()) {
                String parent = pendingParent;
                String childName = pendingName;
                CloudProviderAdapter gateway = provider();
                // findChild exists only on CloudProvider, so other adapters cannot resolve pending
                // children and end in Errors.failure.
                if (gateway instanceof CloudProvider provider) {
                    CloudFileNode child = provider.findChild(pendingParentRef(), pendingName);
                    if (child == null) {
                        exists = false;
                        return;
                    }
                    replaceWith(child);
                    // bindMeta, called through replaceWith, clears the pending fields. They are
                    // put back so openOutputResume, which requires pendingParent, can still upload
                    // over the now existing item.
                    pendingParent = parent;
                    pendingName = childName;
                    return;
                }
                Errors.failure("Cloud provider adapter is unavailable");
                return;
            }
            FileNode resolved;
            try {
                resolved = provider().getItem(getSettings());
            } catch (Exception exc) {
                // only a "does not exist" error marks the node as missing
                if (!(exc instanceof CodedIOException)
                        || ((CodedIOException) exc).errorCode != 4) {
                    // Any other failure, checked ones included, leaves through sneakyThrow below.
                    throw exc;
                }
                exists = false;
                return;
            }
            replaceWith(resolved);
        } catch (Throwable thrown) {
            // Rethrows the original exception unchanged, checked or not, although the method
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getName4() {
        // Returns the value connection() uses as its lookup key; isSameIdentity compares this
        // value between nodes.
        return identity.itemId;
    }

    @Override
    public String getParentDir() {
        // Roots show the browse_net label as their parent instead of a path.
        return meta != null && meta.parentId.isEmpty()
                ? ResourceHelper.getStringRes(R.string.browse_net)
                : parentPath;
    }

    @Override
    public int getPermissions() {
        return 0;
    }

    @Override
    public int getFlags() {
        return 2;
    }

    @Override
    public FileNode getResult() {
        CloudFileNode result;
        // Without metadata the copy is rebuilt from the URI. loadPath gives it its own path as
        // parentPath, so the source's parentPath and pending fields are copied over afterwards.
        if (meta == null) {
            result = new CloudFileNode(identity.toUriString(), name);
            result.pendingParent = pendingParent;
            result.pendingName = pendingName;
            result.parentPath = parentPath;
        } else {
            CloudConnection connection;
            try {
                // connection() can throw a checked FileNotFoundException through sneakyThrow,
                // which is why Exception is caught. IOExceptions are rethrown wrapped in
                // IllegalStateException, and any other exception unchanged.
                connection = connection();
            } catch (Exception exc) {
                if (exc instanceof IOException) {
                    throw new IllegalStateException(exc);
                }
                throw exc;
            }
            result = new CloudFileNode(connection, meta);
        }
        result.loading = loading;
        result.ready = ready;
        return result;
    }

    @Override
    public List listChildren(boolean recursive) {
        // Pages through the folder, starting from an empty token. Each page gives a node list in
        // primary and the next token in secondary, and an empty token ends the loop; tokens "t1",
        // "t2", "" mean three requests.
        try {
            ensureLoaded();
            if (!directory) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
            }
            ArrayList<FileNode> nodes = new ArrayList<>();
            HashSet<String> pageTokens = new HashSet<>();
            String nextPageToken = "";
            while (true) {
                TaggedValueHolder page = provider().listPage(getSettings(), nextPageToken, recursive);
                nodes.addAll((List) page.primary);
                // Fails only once more than 100,000 nodes have been gathered, so a folder of
                // exactly 100,000 items is still returned.
                if (nodes.size() > 100_000) {
                    Errors.failure("Cloud directory contains too many items");
                    return null;
                }
                nextPageToken = (String) page.secondary;
                if (nextPageToken.isEmpty()) {
                    break;
                }
                // A token seen before would lead back to a page already read and loop without end,
                // so it is treated as a failure.
                if (!pageTokens.add(nextPageToken)) {
                    Errors.failure("Cloud provider repeated a page token");
                    return null;
                }
            }
            return nodes;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ContentReader getStatus() {
        try {
            // Unlike openStreamAt, this does not call ensureLoaded. Any failure is logged and
            // yields null.
            return provider().openContent(getSettings());
        } catch (Exception exc) {
            Log2.warn("Cloud content source is unavailable", exc);
            return null;
        }
    }

    @Override
    public void createFile() throws IOException, AccessException {
        // Only a pending node that does not exist yet can be created. An existing node and a node
        // without pendingParent both get the already-exists error.
        if (exists || pendingParent.isEmpty()) {
            throw new AccessException(ResourceHelper.getStringRes(R.string.error_file_already_exist));
        }
        // The returned item is bound into this node, which clears pendingParent and pendingName.
        replaceWith(provider().createItem(pendingParentRef(), pendingName));
    }

    @Override
    public void createFolder() throws IOException, AccessException {
        // Takes the same path as createFile: createItem receives only the parent reference and the
        // name.
        createFile();
    }

    /**
     * Returns null unless this node is a loaded folder, the name passes FileNode.isValidName and
     * the cloud parent path can be built. The child is only described here; nothing is created
     * remotely.
     */
    @Override
    public FileNode createChild(String name, boolean directory) {
        ensureLoaded();
        if (this.directory && FileNode.isValidName(name)) {
            CloudConnection connection = connection();
            ProviderType provider = connection.provider;
            CloudItem parent = metaOrNull();
            CloudFileNode child = new CloudFileNode();
            child.dirty = true;
            child.pendingParent = parent.id;
            child.pendingName = name;
            String accountId = connection.id;
            // Each child gets a fresh random id with a "pending:" prefix, so separate pending
            // children never share a path or canonicalPath.
            child.identity = new CloudPath(
                    provider,
                    accountId,
                    "pending:" + UUID.randomUUID(),
                    directory
            );
            // loadPath sets exists false, so the child stays pending until createFile, an upload
            // or a copy creates it.
            child.loadPath(name);
            child.name = name;
            String parentId = parent.id;
            if (CloudPath.isSupportedProvider(provider) && parentId != null && !parentId.isEmpty()) {
                // rejects account ids that are not UUIDs
                UUID.fromString(accountId);
                String account = accountId.toLowerCase(Locale.ROOT);
                String encodedParent = Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(parentId.getBytes(StandardCharsets.UTF_8));
                child.parentPath = StringHelper.concat(
                        new StringBuilder("cloud://").append(CloudPath.providerName(provider))
                                .append("/").append(account).append("/"),
                        encodedParent, "/");
                child.directory = directory;
                child.iconRes = directory ? R.drawable.folder_large : R.drawable.file_large;
                child.thumbRes = child.iconRes;
                if (directory) {
                    child.fileType = FileType.FOLDER;
                    child.typeName = ResourceHelper.getStringRes(R.string.FOLDER);
                    return child;
                }
                child.fileType = FileTypes.forName(child.name);
                child.typeName = ResourceHelper.getStringByName(child.fileType.toString());
                child.updateIconRes();
                child.thumbRes = child.iconRes;
                return child;
            }
            Log2.report("Cloud path identity is incomplete");
        }
        return null;
    }

    @Override
    public OutputStream openOutput() throws IOException {
        return openOutputResume(false);
    }

    @Override
    public OutputStream openOutputResume(boolean append) throws IOException {
        // Only whole uploads of pending nodes are supported. The data goes to a
        // "cloud-upload-*.tmp" file in the app cache directory, and CloudUploadStream is told
        // whether the item already exists.
        if (!append && !pendingParent.isEmpty()) {
            Context context = FileManagerApplication.instance;
            if (context != null) {
                File temp = File.createTempFile(
                        "cloud-upload-",
                        ".tmp",
                        context.getCacheDir()
                );
                return new CloudUploadStream(this, temp, exists);
            }
            Errors.illegalState("FileOne application is unavailable");
            return null;
        }
        Errors.failure("Cloud append or pathless upload is unsupported");
        return null;
    }

    @Override
    public void performCopy(
            FileNode destination,
            ActionDispatcher activity,
            CancelSignal signal,
            ProgressListener listener,
            AudioSelection hint
    ) throws Exception {
        copyAndVerify(destination, activity, signal, listener, hint);
    }

    @Override
    public boolean copyAndVerify(
            FileNode destination,
            ActionDispatcher activity,
            CancelSignal signal,
            ProgressListener listener,
            AudioSelection hint
    ) throws Exception {
        ensureLoaded();
        // A server-side copy needs a CloudFileNode destination on the same provider and connection
        // key whose adapter reports canCopy.
        if (destination instanceof CloudFileNode cloud
                && isSameIdentity(destination)
                && capabilities().canCopy) {
            // The destination is refreshed first. The provider copies the item only if the
            // destination is still missing and pending; otherwise, for example when a file of that
            // name already exists, the generic copyNodeTo path runs.
            cloud.prepareForUse();
            if (!cloud.exists && !cloud.pendingParent.isEmpty()) {
                cloud.replaceWith(provider().copyItem(
                        getSettings(), cloud.pendingParentRef(), cloud.pendingName));
                return true;
            }
        }
        return copyNodeTo(destination, activity, signal, listener, false, hint);
    }

    @Override
    public boolean copyInto(
            FileNode destination,
            ActionDispatcher activity,
            CancelSignal signal,
            ProgressListener listener,
            AudioSelection hint
    ) {
        ensureLoaded();
        if (destination instanceof CloudFileNode cloud
                && isSameIdentity(destination)
                && capabilities().canMove) {
            cloud.prepareForUse();
            if (!cloud.exists && !cloud.pendingParent.isEmpty()) {
                cloud.replaceWith(provider().moveItem(
                        getSettings(), cloud.pendingParentRef(), cloud.pendingName));
                // After a server-side move the source item is gone, so this node is marked
                // missing.
                exists = false;
                return true;
            }
        }
        // The move flag passed to copyNodeTo is true here and false in copyAndVerify.
        return copyNodeTo(destination, activity, signal, listener, true, hint);
    }

    @Override
    public InputStream openInput() {
        return openStreamAt(0);
    }

    @Override
    public InputStream openStreamAt(long pos) {
        ensureLoaded();
        // Negative positions are clamped to 0.
        return provider().openContent(getSettings()).openStream(Math.max(0, pos));
    }

    @Override
    public void setSortOrder(androidx.recyclerview.widget.RecyclerView.ViewHolder v) {
        // Binds name and icon into a StorageItemViewHolder and hides its space text; the cast
        // fails for any other holder type.
        StorageItemViewHolder holder = (StorageItemViewHolder) v;
        holder.spaceText.setVisibility(View.GONE);
        holder.icon.setImageResource(thumbRes);
        holder.labelText.setText(name);
    }

    @Override
    public void openNode(Activity diffConfig, ActivityHandler context) {
        // A folder with exists false is handed to the handler without loading. Any other node is
        // loaded and opens its web link if it has one, falling back to the default FileNode
        // handling.
        if (directory && !exists) {
            if (context != null) {
                context.open(this, true);
            }
        } else {
            ensureLoaded();
            if (!openWebLink(diffConfig)) {
                super.openNode(diffConfig, context);
            }
        }
    }

    public boolean openWebLink(Activity diffConfig) {
        // Returns false without opening anything when isWebLinkable is false.
        if (!isWebLinkable()) {
            return false;
        }

        Uri webLink = Uri.parse(meta.web);
        String host = webLink.getHost();
        if (host == null) {
            host = "";
        } else {
            host = host.toLowerCase(Locale.ROOT);
        }
        // The leading dot in ".google.com" makes a host such as "notgoogle.com" fail, while
        // "docs.google.com" passes.
        boolean googleLink = identity.provider == ProviderType.GOOGLE_DRIVE
                && ("google.com".equals(host) || host.endsWith(".google.com"));
        boolean onedriveLink = identity.provider == ProviderType.ONEDRIVE
                && ("onedrive.live.com".equals(host) || host.endsWith(".sharepoint.com"));

        // A link must use https and be on its provider's host list. Otherwise Google Drive reports
        // a failure, and OneDrive opens the OneDrive start page instead.
        if (!"https".equalsIgnoreCase(webLink.getScheme())
                || (!googleLink && !onedriveLink)) {
            if (identity.provider != ProviderType.ONEDRIVE) {
                Errors.failure("Cloud provider web link is unavailable");
                return false;
            }
            webLink = Uri.parse("https://onedrive.live.com/");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, webLink);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        diffConfig.startActivity(intent);
        return true;
    }

    public CloudProviderAdapter provider() {
        // Each call looks the adapter up again in AppServices for identity.provider. A missing
        // application or adapter goes to Errors.
        FileManagerApplication c = FileManagerApplication.instance;
        if (c != null) {
            CloudProviderAdapter gateway = AppServices.getInstance(c).getHandler(identity.provider);
            if (gateway != null) {
                return gateway;
            }
            Errors.failure("Cloud provider is unavailable");
            return null;
        }
        Errors.illegalState("FileOne application is unavailable");
        return null;
    }

    public CloudConnection connection() {
        try {
            FileManagerApplication c = FileManagerApplication.instance;
            if (c != null) {
                // Connections are looked up by identity.itemId. A missing connection, or one whose
                // provider differs from the node's, ends in FileNotFoundException.
                CloudConnection connection =
                        CloudConnectionRepository.getInstance(c).getConnection(identity.itemId);
                if (connection == null || connection.provider != identity.provider) {
                    throw new FileNotFoundException("Cloud connection no longer exists");
                }
                return connection;
            }
            Errors.illegalState("FileOne application is unavailable");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CloudIdentity getSettings() {
        // Creates a new CloudIdentity on each call from the three identity fields.
        return new CloudIdentity(identity.provider, identity.itemId, identity.name);
    }

    public ProviderCapabilities capabilities() {
        FileManagerApplication c = FileManagerApplication.instance;
        if (c != null) {
            CloudProviderAdapter gateway = AppServices.getInstance(c).getHandler(identity.provider);
            // An absent adapter yields all-false capabilities rather than an error, so copy and
            // move then take the generic copyNodeTo path.
            return gateway == null
                    ? new ProviderCapabilities(false, false, false)
                    : gateway.capabilities();
        }
        Errors.illegalState("FileOne application is unavailable");
        return null;
    }

    public void ensureLoaded() {
        try {
            // prepareForUse runs only while exists is false. A node still missing afterwards
            // raises AccessException with the not-exist message.
            if (!exists) {
                prepareForUse();
            }
            if (!exists) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_node_not_exist));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void replaceWith(FileNode replacement) {
        // Takes the connection from the replacement, not from this node, and copies the
        // replacement's metadata in through bindMeta. A replacement that is not a CloudFileNode is
        // only reported.
        if (replacement instanceof CloudFileNode cloud) {
            CloudConnection connection;
            try {
                connection = cloud.connection();
            } catch (Exception exc) {
                if (exc instanceof IOException) {
                    throw new IllegalStateException(exc);
                }
                throw exc;
            }
            bindMeta(connection, cloud.metaOrNull());
            return;
        }
        Log2.report("Cloud provider returned an invalid item");
    }

    public CloudItem metaOrNull() {
        if (meta != null) {
            return meta;
        }
        Errors.illegalState("Cloud item metadata is not loaded");
        return null;
    }

    public CloudIdentity pendingParentRef() {
        if (!pendingParent.isEmpty()) {
            // Uses the same provider and connection key as getSettings, but puts the pending
            // parent item id in the last slot.
            return new CloudIdentity(identity.provider, identity.itemId, pendingParent);
        }
        Errors.illegalState("Cloud pending parent is unavailable");
        return null;
    }

    @Override
    public int getChildCount() {
        // Returns a menu resource id: the picker menu for the Google Drive picker root, the
        // network root menu for other roots, and -1 otherwise.
        return isPickerRoot()
                ? R.menu.google_drive_picker_root_menu
                : isRoot() ? R.menu.network_root_menu : -1;
    }

    @Override
    public ProviderType getState() {
        return identity.provider;
    }

    public boolean isWebLinkable() {
        return meta != null && (
                identity.provider == ProviderType.GOOGLE_DRIVE
                        && (meta.kind == 4 || meta.kind == 3)
                        || identity.provider == ProviderType.ONEDRIVE
                        && meta.kind == 3
        );
    }

    public boolean isSameIdentity(FileNode node) {
        // True for a StateHolder on the same provider whose getName4 equals identity.itemId; for
        // two CloudFileNodes this compares the connection key, not the item.
        return node instanceof StateHolder other
                && other.getState() == identity.provider
                && TextUtils.equals(identity.itemId, other.getName4());
    }

    public CloudFileNode() {
    }

    public boolean isRoot() {
        // A node without metadata is never a root.
        return meta != null && meta.parentId.isEmpty();
    }

    public boolean isPickerRoot() {
        return identity.provider == ProviderType.GOOGLE_DRIVE
                && meta != null
                && "fileone:google-drive:picker-root:v1".equals(meta.id);
    }

    public boolean isPickerChild() {
        // Matches non-folder Google Drive items whose parent is the picker root.
        return identity.provider == ProviderType.GOOGLE_DRIVE
                && meta != null
                && !meta.isFolder()
                && "fileone:google-drive:picker-root:v1".equals(meta.parentId);
    }

    public boolean isExportable() {
        // Matches Google Drive items of kind 4 whose MIME type GoogleDriveClient.isGoogleDocsType
        // accepts.
        return meta != null
                && identity.provider == ProviderType.GOOGLE_DRIVE
                && meta.kind == 4
                && GoogleDriveClient.isGoogleDocsType(meta.mime);
    }

    public String pdfName() {
        // Adds ".pdf" unless the name already ends with it in any case: "Notes" becomes
        // "Notes.pdf", "scan.PDF" stays as it is, and an empty name becomes "Google Drive
        // document.pdf".
        String result = TextUtils.isEmpty(name) ? "Google Drive document" : name;
        return result.toLowerCase(Locale.ROOT).endsWith(".pdf") ? result : result + ".pdf";
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged.
        // Callers write throw sneakyThrow(...) so the compiler sees the path end there.
        throw (T) thrown;
    }
}
