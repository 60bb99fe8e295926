/*
 * Serves many unrelated roles through a single untyped delegate field, whose runtime type is fixed
 * by the constructor or factory used. Each method casts delegate to the type it needs, so a method
 * called on an instance built for another role fails with ClassCastException. The roles include: a
 * JSON-backed store of per-provider account references in SharedPreferences, guarded by one static
 * lock; recording, listing and removing recent remote folders through an application Context and
 * background tasks; checking whether a media controller may connect; pulling metadata from a cloud
 * pager with retries; forwarding to a MediaCodec; and version-specific window insets controllers.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.manager.NavigationManager;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudSourceManager
        implements ErrorCallback, MetadataLoader, ModelSource, Recyclable,
                   Lifecycle, CodecAdapter, StreamDecoder,
                   androidx.lifecycle.ReportFragment.ActivityInitializationListener {

    /**
     * Static, so every instance serialises the load-modify-save cycle on the shared reference
     * document and concurrent add and remove calls cannot overwrite each other.
     */
    public static final Object referenceLock = new Object();
    /**
     * Guards lazy creation of sMediaInstance only; sInstance uses the class lock instead.
     */
    public static final Object instanceLock = new Object();
    public static volatile CloudSourceManager sInstance;
    public static volatile CloudSourceManager sMediaInstance;

    /**
     * Its type depends on how the object was built, and every other method casts it without
     * checking.
     */
    public Object delegate;

    public CloudSourceManager() {}

    /**
     * Type codes pick the container: 11 gives a PathLabelMap, 9 an ArrayDeque, 21 an ArrayList
     * (the TypePair list read by findMatchingTypes), and any other value a CopyOnWriteArrayList.
     */
    public CloudSourceManager(int type) {
        switch (type) {
            case 11:
                delegate = new PathLabelMap(5, 1.0f, false);
                break;
            case 9:
                delegate = new ArrayDeque<>();
                break;
            case 21:
                delegate = new ArrayList<>();
                break;
            default:
                delegate = new CopyOnWriteArrayList<>();
                break;
        }
    }

    /**
     * Type 1 backs the credential-reference methods with the "cloud_credential_cleanup_v1"
     * preferences, and a null context there throws NullPointerException after the warning. Any
     * other type stores the application context, falling back to the given context, so a null
     * context leaves delegate null.
     */
    public CloudSourceManager(Context context, int type) {
        Context appContext;
        switch (type) {
            case 1:
                if (context == null) {
                    Log2.warn("Context is missing");
                    throw null;
                }
                appContext = context.getApplicationContext();
                if (appContext == null) {
                    appContext = context;
                }
                delegate = appContext.getSharedPreferences("cloud_credential_cleanup_v1", 0);
                break;
            default:
                appContext = context != null ? context.getApplicationContext() : null;
                if (appContext == null) {
                    appContext = context;
                }
                delegate = appContext;
                break;
        }
    }

    public CloudSourceManager(Object delegate) {
        this.delegate = delegate;
    }

    /** As the process listener of an activity's report fragment: delegate is the ActivityLifecycleTracker. */
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
        ((ActivityLifecycleTracker) delegate).onActivityStarted();
    }

    @Override
    public void onResume() {
        ((ActivityLifecycleTracker) delegate).onActivityResumed();
    }

    /**
     * API 30 and above wrap the view in an ApiInsetsController; older releases use AppServices.
     */
    public CloudSourceManager(View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            ApiInsetsController insetsController = new ApiInsetsController(view);
            insetsController.view = view;
            delegate = insetsController;
        } else {
            delegate = new AppServices(view);
        }
    }

    /**
     * The view-based helper is built first and handed to the controller chosen by release: 35 and
     * above, 30 to 34, or older.
     */
    public CloudSourceManager(Window window, View view) {
        CloudSourceManager helper = new CloudSourceManager(view);
        if (Build.VERSION.SDK_INT >= 35) {
            delegate = new Api35InsetsController(window, helper);
        } else if (Build.VERSION.SDK_INT >= 30) {
            delegate = new Api30InsetsController(window, helper);
        } else {
            delegate = new LegacyInsetsController(window, helper);
        }
    }

    /**
     * The whole check-and-create runs under instanceLock, so the first caller's application
     * context is kept and later contexts are ignored. The repository keeps the context as holder
     * and the content resolver as delegate, and isTrustedController reads both.
     */
    public static CloudSourceManager getMediaSessionManager(Context context) {
        synchronized (instanceLock) {
            if (sMediaInstance == null) {
                Context appContext = context.getApplicationContext();
                CloudSourceManager manager = new CloudSourceManager();
                WebDavRepository repository = new WebDavRepository(9);
                repository.holder = appContext;
                repository.delegate = appContext.getContentResolver();
                manager.delegate = repository;
                sMediaInstance = manager;
            }
            return sMediaInstance;
        }
    }

    /**
     * Double-checked locking on the volatile field. A null context falls back to the application
     * singleton, and type 0 makes delegate an application context, as the recent-access methods
     * require.
     */
    public static CloudSourceManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CloudSourceManager.class) {
                if (sInstance == null) {
                    Context safeContext = context != null ? context : FileManagerApplication.instance;
                    sInstance = new CloudSourceManager(safeContext, 0);
                }
            }
        }
        return sInstance;
    }

    @Override
    public Object getRaw() {
        return delegate;
    }

    @Override
    public CloudPager getPager() {
        return (CloudPager) delegate;
    }

    /**
     * Exceptions from building or posting the event are swallowed, so a caller is never
     * interrupted by a failed refresh notice.
     */
    public static void sendBroadcastUpdate() {
        try {
            ViewDialogUtils.reportEvent(3, NavigationManager.getInstance().getNetworkIndex(), -1, null);
        } catch (Exception ignored) {}
    }

    /**
     * A saved place was added, changed or removed: the network section is built again (as after a
     * saved SMB server) and the network lists are told to show it.
     */
    public static void rebuildNetworkSection() {
        NavigationManager.instance = null;
        sendBroadcastUpdate();
    }

    /**
     * A null connection, id or node identity raises a RuntimeException here, which is reported as
     * not the same account.
     */
    public static boolean isSameAccount(CloudFileNode node, CloudConnection connection) {
        try {
            // A node belongs to the connection its path names, and each account has one
            // connection, so the same connection means the same account.
            return connection.id.equals(node.identity.itemId);
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    public static String normalizeRemoteUrl(String path) {
        String normalized = MediaUtil.normalizeLocalPath(path);
        if (!TextUtils.isEmpty(normalized) &&
                (normalized.regionMatches(true, 0, "smb://", 0, 6) ||
                 normalized.regionMatches(true, 0, "webdav://", 0, 9) ||
                 normalized.regionMatches(true, 0, "cloud://", 0, 8))) {
            return normalized.endsWith("/") ? normalized : normalized + "/";
        }
        return null;
    }

    // Only Google Drive and OneDrive keep account references for credential cleanup.
    public static void requireCredentialProvider(ProviderType providerType) {
        // This only logs and returns, so callers still go on to read or write the document for the
        // given provider.
        if (providerType != ProviderType.GOOGLE_DRIVE &&
                providerType != ProviderType.ONEDRIVE) {
            Log2.warn("Provider credential cleanup is unsupported");
        }
    }

    /**
     * The child is detached through the RecyclerView hook before removal, and any running
     * animation is cleared. If no child exists at the index, that step is skipped but removeViewAt
     * is still called.
     */
    public void removeViewAt(int index) {
        RecyclerView recyclerView = (RecyclerView) delegate;
        View child = recyclerView.getChildAt(index);
        if (child != null) {
            androidx.recyclerview.widget.RecyclerViewAccess.dispatchChildDetached(recyclerView, child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    /**
     * The set is copied while the lock is held and then wrapped read-only, so later writes do not
     * show through and callers cannot alter the store.
     */
    public List getAccountReferences(ProviderType providerType) {
        requireCredentialProvider(providerType);
        synchronized (referenceLock) {
            return Collections.unmodifiableList(new ArrayList<>(loadReferences(providerType)));
        }
    }

    /**
     * A reference must be 1 to 8192 characters long. At most 100 are kept per provider: a
     * reference already present is accepted and saved again without changing order, while a new
     * one is refused once 100 exist. The result is whether commit succeeded.
     */
    public boolean addReference(ProviderType providerType, String reference) {
        requireCredentialProvider(providerType);
        if (reference == null || reference.isEmpty() || reference.length() > 8192) {
            Log2.warn("Provider account reference is invalid");
            return false;
        }
        synchronized (referenceLock) {
            LinkedHashSet references = loadReferences(providerType);
            if (references.contains(reference) || references.size() < 100) {
                references.add(reference);
                return saveReferences(providerType, references);
            }
            return false;
        }
    }

    /**
     * The document is rewritten only when the reference was actually present.
     */
    public void removeReference(ProviderType providerType, String reference) {
        requireCredentialProvider(providerType);
        if (reference == null || reference.isEmpty() || reference.length() > 8192) {
            Log2.warn("Provider account reference is invalid");
            return;
        }
        synchronized (referenceLock) {
            LinkedHashSet references = loadReferences(providerType);
            if (references.remove(reference)) {
                saveReferences(providerType, references);
            }
        }
    }

    /**
     * The whole store is one JSON string under "document": it holds "version" 1 and one array per
     * provider name. A wrong or missing version, a missing array or an unreadable document gives
     * an empty set. Empty or over-long entries are skipped, and reading stops at 100 entries,
     * mirroring addReference's limits.
     */
    public LinkedHashSet loadReferences(ProviderType providerType) {
        LinkedHashSet references = new LinkedHashSet();
        try {
            JSONObject root = new JSONObject(
                    ((SharedPreferences) delegate).getString("document", ""));
            if (root.optInt("version", -1) != 1) {
                return references;
            }
            requireCredentialProvider(providerType);
            JSONArray accounts = root.optJSONArray(providerType.name());
            if (accounts == null) {
                return references;
            }
            for (int index = 0; index < accounts.length() && references.size() < 100; index++) {
                String reference = accounts.optString(index, "");
                if (!reference.isEmpty() && reference.length() <= 8192) {
                    references.add(reference);
                }
            }
        } catch (JSONException ignored) {}
        return references;
    }

    /**
     * The existing document is reread so that arrays for other providers are kept and only this
     * provider's array is replaced. If it cannot be parsed, a fresh document is started. commit()
     * writes synchronously and its result is returned.
     */
    public boolean saveReferences(ProviderType providerType, LinkedHashSet references) {
        SharedPreferences preferences = (SharedPreferences) delegate;
        try {
            JSONObject root;
            try {
                root = new JSONObject(preferences.getString("document", ""));
            } catch (JSONException ignored) {
                root = new JSONObject();
            }
            root.put("version", 1);
            JSONArray values = new JSONArray();
            Iterator iterator = references.iterator();
            while (iterator.hasNext()) {
                values.put((String) iterator.next());
            }
            requireCredentialProvider(providerType);
            root.put(providerType.name(), values);
            return preferences.edit().putString("document", root.toString()).commit();
        } catch (JSONException ignored) {
            return false;
        }
    }

    @Override
    public void shutdown() {}

    @Override
    public ModelLoader createLoader(SelectionController selectionController) {
        // In this role delegate must be a Resources instance.
        return new ResourceModelLoader((Resources) delegate, LoaderDefaults.DEFAULT);
    }

    @Override
    public void start() {}

    @Override
    public void stop() {}

    /**
     * SMB paths first drop cached prefix entries, and cloud paths are typed by classifyPath. Other
     * schemes are not recorded. Unlike normalizeRemoteUrl, no trailing slash is added here.
     */
    public void recordRecentPath(String path) {
        String normalized = MediaUtil.normalizeLocalPath(path);
        if (TextUtils.isEmpty(normalized)) {
            return;
        }
        String type;
        if (normalized.regionMatches(true, 0, "smb://", 0, 6)) {
            RemoteUrlCache.removeCachedPrefix(normalized);
            type = "smb";
        } else if (normalized.regionMatches(true, 0, "webdav://", 0, 9)) {
            type = "webdav";
        } else if (normalized.regionMatches(true, 0, "cloud://", 0, 8)) {
            type = MediaUtil.classifyPath(normalized);
        } else {
            return;
        }
        BackgroundTasks.submitTask((Context) delegate, normalized, type, new FileListener(this));
    }

    @Override
    public void cleanup() {}

    @Override
    public String resolve(String path) {
        CueSheetPlayer player = (CueSheetPlayer) delegate;
        PathCallback callback = player.callback;
        // Without a callback nothing is staged and null is returned.
        if (callback == null) {
            return null;
        }
        // Any earlier staged change is committed as not failed before the new one is staged. The
        // new one waits for onResolved.
        player.commitPendingChange(false);
        String target = callback.resolve(player.sourcePath);
        String resolved;
        // With a cache and a current track, the cached entry for the track's file wins over
        // building a URI from the callback's target and the requested path.
        if (player.cache != null && player.currentTrack != null) {
            resolved = player.cache.lookup(player.currentTrack.file);
        } else {
            resolved = AppUtils.buildSmbRemoteUri(target, path);
        }
        TrackState state = new TrackState();
        state.path = target;
        state.displayName = resolved;
        // The staged state pairs the callback's target with the resolved name until onResolved
        // commits it.
        player.pendingChange = state;
        return resolved;
    }

    @Override
    public void onResolved(String path, boolean failed) {
        ((CueSheetPlayer) delegate).commitPendingChange(failed);
    }

    @Override
    public void onError(Exception exception) {
        ((ErrorHandler) delegate).onError(exception);
    }

    @Override
    public void queueBuffer(int index, CodecInputBuffer buffer, long presentationTimeUs, int flags) {
        ((MediaCodec) delegate).queueSecureInputBuffer(index, 0, buffer.cryptoInfo, presentationTimeUs, flags);
    }

    @Override
    public void queueSecureBuffer(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) delegate).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public void flush() {}

    @Override
    public void setParameters2(Bundle params) {
        ((MediaCodec) delegate).setParameters(params);
    }

    /**
     * Loops until the pager reports cancellation. For a file, the content handle is tried, and the
     * thumbnail handle is used only when the content handle neither failed nor gave a follow-up
     * entry. A follow-up entry is pushed to the front of pending so the next fetch returns it. An
     * error is thrown, and if it is an IOException it is caught below and retried like any fetch
     * failure. The first IOException is kept and later ones are attached to it as suppressed; once
     * retry refuses, the first one is thrown. Cancellation ends in an IOException with "Canceled".
     */
    @Override
    public ItemMetadata readNext() {
        try {
            IOException pendingError = null;
            while (!((CloudPager) delegate).state.cancelled) {
                try {
                    CloudEntry entry = ((CloudPager) delegate).fetch();
                    if (!entry.isFolder()) {
                        ContentHandle contentHandle = entry.getContentHandle();
                        CloudEntry handleEntry = contentHandle.followUpEntry;
                        boolean handleFailed = contentHandle.error != null;
                        boolean shouldFallback = !handleFailed && handleEntry == null;
                        if (shouldFallback) {
                            contentHandle = entry.getThumbnailHandle();
                        }
                        CloudEntry resolvedEntry = contentHandle.followUpEntry;
                        Throwable resolvedError = contentHandle.error;
                        if (resolvedError != null) {
                            throw resolvedError;
                        }
                        if (resolvedEntry != null) {
                            ((CloudPager) delegate).pending.addFirst(resolvedEntry);
                            continue;
                        }
                    }
                    return entry.getMetadata();
                } catch (IOException e) {
                    if (pendingError == null) {
                        pendingError = e;
                    } else {
                        IntentFactory.addSuppressed(pendingError, e);
                    }
                    if (!((CloudPager) delegate).retry(null)) {
                        throw pendingError;
                    }
                }
            }
            TypedDispatcher.throwIo("Canceled");
            return null;
        } catch (Throwable thrown) {
            // Any checked throwable is rethrown unchanged, even though readNext declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks run in order: the package must exist, its uid must agree, and then the controller is
     * accepted if it is the system uid 1000 or this app, if it holds MEDIA_CONTENT_CONTROL or
     * STATUS_BAR_SERVICE, or if its package is an enabled notification listener.
     */
    public boolean isTrustedController(ControllerInfo controller) {
        WebDavRepository repository = (WebDavRepository) delegate;
        PermissionInfo info = controller.owner.info;
        Context context = (Context) repository.holder;
        int uid = info.uid;
        String packageName = info.packageName;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
                return false;
            }
            // From API 28 the uid reported by the controller is kept and must match the package's
            // installed uid. Before that, the package's installed uid is used.
            if (Build.VERSION.SDK_INT >= 28) {
                uid = info.uid;
                if (applicationInfo.uid != uid) {
                    ObjectUtils.logInfo("MediaSessionManager", "Package " + packageName + " doesn't match the uid " + uid);
                    return false;
                }
            } else {
                // Below API 28 the installed uid replaces the reported one, but only for the uid
                // test that follows. The permission checks still use info.uid.
                uid = applicationInfo.uid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            ObjectUtils.logInfo("MediaSessionManager", "Package " + packageName + " doesn't exist");
            return false;
        }
        if (uid == 1000 || uid == android.os.Process.myUid()) {
            return true;
        }
        // checkPermission returns 0 (PackageManager.PERMISSION_GRANTED) when the permission is
        // held.
        if (context.checkPermission("android.permission.MEDIA_CONTENT_CONTROL", info.pid, info.uid) == 0 ||
                repository.hasPermission(info, "android.permission.STATUS_BAR_SERVICE") ||
                repository.hasPermission(info, "android.permission.MEDIA_CONTENT_CONTROL")) {
            return true;
        }
        String enabledListeners = Settings.Secure.getString(
                (ContentResolver) repository.delegate, "enabled_notification_listeners");
        if (enabledListeners != null) {
            // The setting is a colon-separated list of flattened component names; entries that
            // cannot be parsed are skipped.
            String[] entries = enabledListeners.split(":");
            for (int index = 0; index < entries.length; index++) {
                ComponentName component = ComponentName.unflattenFromString(entries[index]);
                if (component != null && component.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only StateHolder nodes are recorded. A file is replaced by its parent folder, and any
     * failure along the way drops the item. Nothing is recorded when the URI is not an smb, webdav
     * or cloud URL, or when the "recent_access_recording_enabled" setting (default true) is off.
     */
    public void addRecentAccess(FileNode item) {
        Context context = (Context) delegate;
        FileNode remoteItem = item;
        // Files are recorded by their containing folder.
        if (item instanceof StateHolder) {
            try {
                if (!remoteItem.isDirectory()) {
                    String parentPath = remoteItem.getParentPath();
                    remoteItem = TextUtils.isEmpty(parentPath) ? null : FileNode.fromPath(parentPath);
                }
            } catch (Exception ignored) {
                remoteItem = null;
            }
        } else {
            remoteItem = null;
        }
        String value = null;
        try {
            if (remoteItem != null) {
                value = remoteItem.getUri();
            }
        } catch (Exception ignored) {
            value = null;
        }
        String normalized = normalizeRemoteUrl(value);
        if (remoteItem == null || TextUtils.isEmpty(normalized) ||
                !ObjectUtils.getBoolean(context, "recent_access_recording_enabled", true)) {
            return;
        }
        if (remoteItem instanceof SmbFileNode) {
            SmbCredentials credentials = null;
            try {
                credentials = ((SmbFileNode) remoteItem).getCredentialsOrDefault();
            } catch (Exception ignored) {}
            // SMB credentials are cached under the normalised URL only when they are not anonymous
            // or use authType 1, so getRecentFiles can reuse them later.
            if (credentials != null && (!credentials.isAnonymous() || credentials.authType == 1)) {
                String cacheKey = RemoteUrlCache.normalizeUrl(normalized);
                if (!TextUtils.isEmpty(cacheKey) && credentials != null) {
                    RemoteUrlCache.cache.put(cacheKey, credentials);
                }
            }
        }
        String displayName = null;
        try {
            displayName = remoteItem.getDisplayName();
        } catch (Exception ignored) {}
        // Entries are stored under kind 2, the same kind that getRecentFiles and
        // removeRecentAccess use.
        BackgroundTasks.recordRecentAccess(context, normalized, 2, displayName, new FileListener(this));
    }

    public void reloadRecentAccess() {
        // Cached SMB credentials are dropped before the stored entries are reloaded.
        RemoteUrlCache.cache.clear();
        Context context = (Context) delegate;
        FileListener callback = new FileListener(this);
        String[] types = new String[]{"smb", "webdav", "dropbox", "onedrive", "google_drive"};
        Context appContext = BackgroundTasks.resolveContext(context);
        // With no usable context the callback still runs on the main thread, so listeners are
        // always notified.
        if (appContext == null) {
            BackgroundTasks.runOnMainThread(callback);
            return;
        }
        String[] typesCopy = types.clone();
        BackgroundTasks.executeSafely(new BackgroundTask2(appContext, typesCopy, callback), callback);
    }

    /**
     * Rebuilds up to six remote folder nodes from the stored kind-2 entries in stored order. An
     * entry that is null, has an empty path or an unknown type, or throws while being built is
     * skipped rather than ending the list.
     */
    public ArrayList getRecentFiles() {
        ArrayList results = new ArrayList();
        Context context = (Context) delegate;
        if (context == null) {
            return results;
        }
        ArrayList recentItems = RecentAccessStore.getInstance(context).getRecentItems(2);
        Iterator iterator = recentItems.iterator();
        while (iterator.hasNext()) {
            RecentItem recentItem = (RecentItem) iterator.next();
            FileNode item = null;
            if (recentItem != null) {
                String displayName = recentItem.displayName;
                String path = recentItem.path;
                String type = recentItem.type;
                if (!TextUtils.isEmpty(path)) {
                    try {
                        if ("smb".equals(type)) {
                            String normalized = normalizeRemoteUrl(path);
                            String cacheKey = RemoteUrlCache.normalizeUrl(normalized);
                            SmbCredentials credentials = null;
                            if (!TextUtils.isEmpty(cacheKey)) {
                                credentials = (SmbCredentials) RemoteUrlCache.cache.get(cacheKey);
                            }
                            // Cached credentials are reused under the same rule used when they
                            // were stored; otherwise credentials are looked up by share, host and
                            // URL in the saved SMB servers.
                            boolean cachedAnonymous = credentials != null &&
                                    (!credentials.isAnonymous() || credentials.authType == 1);
                            if (!cachedAnonymous) {
                                credentials = SmbServerStore.findCredentials(
                                        SmbServerStore.getShare(normalized), SmbServerStore.getHost(normalized), normalized);
                            }
                            String folderName = TextUtils.isEmpty(displayName) ? FileUtils.getFileName(normalized) : displayName;
                            item = SmbFileNode.createNode(credentials, normalized, folderName);
                        } else if ("webdav".equals(type)) {
                            String normalUri = normalizeRemoteUrl(path);
                            FileNode webDavItem = FileNode.fromPath(normalUri);
                            if (webDavItem instanceof StateHolder) {
                                ((StateHolder) webDavItem).setEnabled(true);
                            }
                            item = webDavItem;
                        } else if ("dropbox".equals(type) || "onedrive".equals(type) || "google_drive".equals(type)) {
                            String normalUri = normalizeRemoteUrl(path);
                            CloudFileNode candidate = new CloudFileNode(normalUri, displayName);
                            CloudConnection connection = CloudConnectionRepository.getInstance(context)
                                    .getConnection(candidate.identity.itemId);
                            // A cloud entry needs a stored connection and an allowed provider. A
                            // Google Drive connection on the picker-root account is kept only when
                            // the node belongs to that same connection.
                            if (connection != null) {
                                ProviderType providerType = connection.providerType;
                                if (ViewDialogUtils.isCloudProviderAllowed(context, providerType) &&
                                        (providerType != ProviderType.GOOGLE_DRIVE ||
                                         !"fileone:google-drive:picker-root:v1".equals(connection.accountId) ||
                                         isSameAccount(candidate, connection))) {
                                    String linkedName;
                                    try {
                                        linkedName = candidate.getDisplayName();
                                    } catch (Exception ignored) {
                                        linkedName = null;
                                    }
                                    // The node is shown only if it has a display name, a stored
                                    // name, or is proven to belong to the connection.
                                    if (!TextUtils.isEmpty(linkedName) || !TextUtils.isEmpty(displayName)
                                            || isSameAccount(candidate, connection)) {
                                        candidate.setEnabled(true);
                                        item = candidate;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                }
            }
            if (item != null) {
                results.add(item);
                // Stops at six entries even if more are stored.
                if (results.size() == 6) {
                    return results;
                }
            }
        }
        return results;
    }

    /**
     * The URL is normalised the same way as when recording, so the same key is removed. SMB items
     * also lose their cached credentials. If there is no context or no path, the callback just
     * runs on the main thread.
     */
    public void removeRecentAccess(FileNode item) {
        String candidateUri = null;
        try {
            candidateUri = item.getUri();
        } catch (Exception ignored) {
            candidateUri = null;
        }
        String normalized = normalizeRemoteUrl(candidateUri);
        if (TextUtils.isEmpty(normalized)) {
            return;
        }
        if (item instanceof SmbFileNode) {
            String key = RemoteUrlCache.normalizeUrl(normalized);
            if (!TextUtils.isEmpty(key)) {
                RemoteUrlCache.cache.remove(key);
            }
        }
        Context context = (Context) delegate;
        FileListener callback = new FileListener(this);
        Context appContext = BackgroundTasks.resolveContext(context);
        String normalizedPath = BackgroundTasks.normalizePath(normalized, 2);
        if (appContext == null || TextUtils.isEmpty(normalizedPath)) {
            BackgroundTasks.runOnMainThread(callback);
            return;
        }
        BackgroundTasks.executeSafely(new ContextTask(appContext, normalizedPath, callback), callback);
    }

    /**
     * If the concrete type already fits the target, the result is only the target. Otherwise the
     * result lists the second class of every registered pair whose first class is a supertype of
     * the concrete type and whose second class fits the target, without duplicates and in
     * registration order. For example, with ArrayList and List the result is just [List].
     */
    public synchronized ArrayList findMatchingTypes(Class concreteType, Class targetType) {
        ArrayList results = new ArrayList();
        if (targetType.isAssignableFrom(concreteType)) {
            results.add(targetType);
            return results;
        }
        for (Object typePair : (ArrayList) delegate) {
            boolean sourceMatches = ((TypePair) typePair).first.isAssignableFrom(concreteType);
            if (sourceMatches && targetType.isAssignableFrom(((TypePair) typePair).second)) {
                Class second = ((TypePair) typePair).second;
                if (!results.contains(second)) {
                    results.add(second);
                }
            }
        }
        return results;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
