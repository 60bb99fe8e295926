/*
 * Routes each interface method to whatever object the chosen constructor stored in `delegate`. The
 * Context constructor, used by the `getInstance` singleton, stores an EnumMap of cloud providers.
 * The no-argument constructor stores a stack of long scopes, the stream constructors store a
 * BlockCachingInputStream or a DataOutputStream, and the Object constructor stores any other
 * target. Those targets include playlist sources, DASH manifest sources, popups, fragment
 * managers, views, Resources and Gson. Every method casts `delegate` to the one type it needs, so
 * calling a method on an instance built with a different delegate throws ClassCastException.
 */
package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.media3.common.MimeTypes;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.mediacodec.SynchronousMediaCodecAdapter;
import androidx.media3.exoplayer.upstream.Loader;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Shared implementation whose behaviour depends on the type of the wrapped
 * delegate object.
 */
public class AppServices implements ResourceTranscoder, MenuHoverListener, LoaderCallback, MediaCodecAdapter.Factory,
        PositionedInput, ResultListener, MetadataLoader, TextChangeListener, PlaybackRetryListener {

    /**
     * Volatile so the unsynchronized first null check in getInstance sees a fully constructed
     * instance published by another thread.
     */
    public static volatile AppServices instance;
    public static final Object lock = new Object();
    /**
     * Fixed at construction; its runtime type decides which methods of this instance can be called
     * without a ClassCastException.
     */
    public final Object delegate;

    /**
     * Builds the provider registry. Each provider is keyed by its getType(), so a later provider
     * of the same type replaces an earlier one.
     */
    public AppServices(Context context) {
        this.delegate = new EnumMap<>(ProviderType.class);

        // Register the built-in providers
        register(new SmbStorageProvider(context));
        register(new NetworkStorageProvider(context));
        register(new DropboxStorageProvider(context));
        register(new GoogleDriveProvider(context));
        register(new OneDriveProvider(context));
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from building two registries.
     */
    public static AppServices getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {

                    // The singleton keeps the application context when one exists and falls back
                    // to the passed context when getApplicationContext() returns null.
                    Context appContext = context.getApplicationContext() == null ? context
                            : context.getApplicationContext();
                    instance = new AppServices(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Compares against the top of the scope stack, which is 0 when the stack is empty. For
     * example, expecting 5 while the top is 3 returns silently, but a top of -1 throws.
     */
    public void expectScope(long expectedScope) throws IOException {
        long scope = peekScope();
        if (scope != expectedScope) {
            // Only the special scopes -1 and -2 are reported as a mismatch
            if (scope != -1L && scope != -2L) {
                return;
            }
            throw new IOException("expected non-string scope or scope " + expectedScope + " but found " + scope);
        }
    }

    /**
     * Peeks without removing, so repeated calls return the same value until the stack changes.
     */
    public long peekScope() {
        ArrayDeque delegate = (ArrayDeque) this.delegate;
        return delegate.isEmpty() ? 0L : (Long) delegate.peek();
    }

    /**
     * Applies or discards, depending on `apply`, the PendingLoad that resolve left on the playlist
     * source.
     */
    @Override
    public void onResolved(String str, boolean apply) {
        ((M3uPlaylistSource) this.delegate).applyPendingLoad(apply);
    }

    /**
     * Resolves the playlist's source URI through its load listener and prepares a PendingLoad for
     * onResolved. It returns the URL of the track to play, or null when there is no listener, no
     * local SMB result or no selectable track.
     */
    @Override
    public String resolve(String str) {
        M3uPlaylistSource delegate = (M3uPlaylistSource) this.delegate;
        PathCallback resolver = delegate.loadListener;
        if (resolver == null) {
            return null;
        }
        // Called with false before a new PendingLoad is built, so no earlier pending load is
        // carried into this one.
        delegate.applyPendingLoad(false);
        String sourceUri = delegate.sourceUri;
        String resolvedUri = resolver.resolve(sourceUri);
        // A result that is not a local SMB URI stores only the two URIs and yields no track URL.
        if (!AppUtils.isLocalSmbUri(resolvedUri)) {
            delegate.pendingLoad = new PendingLoad(sourceUri, resolvedUri, null, null, null);
            return null;
        }
        List tracks = delegate.tracks;
        // The current track's position in the old list is carried over by index. For example, if
        // the current track was index 2, the new list's index 2 is selected when the new list has
        // at least 3 entries; otherwise nothing is selected.
        int i = -1;
        if (tracks != null) {
            PlaylistTrack current = delegate.currentTrack;
            if (current != null) {
                i = tracks.indexOf(current);
            }
        }
        ArrayList resolvedTracks = delegate.buildTracks(resolvedUri, delegate.tracks);
        PlaylistTrack selected = (i < 0 || i >= resolvedTracks.size()) ? null : (PlaylistTrack) resolvedTracks.get(i);
        if (selected != null) {
            ResourceHolder linkCache = delegate.linkCache;
            // With a link cache, the selected track is swapped both in `selected` and in the list
            // for a copy carrying the cached URL, so the PendingLoad and the returned URL agree.
            if (linkCache != null) {
                String cachedUrl = linkCache.lookup(selected.sourceUrl);
                PlaylistTrack c = selected.withUrl(cachedUrl, M3uPlaylistSource.isPlayableSource(cachedUrl));
                selected = c;
                resolvedTracks.set(i, c);
            }
        }
        String url = selected != null ? selected.url : null;
        delegate.pendingLoad = new PendingLoad(sourceUri, resolvedUri, url, resolvedTracks, selected);
        return url;
    }

    @Override
    public MediaCodecAdapter createAdapter(MediaCodecAdapter.Configuration configuration) throws IOException {
        // On API 31 and above the condition is skipped and every track gets the forced
        // asynchronous adapter.
        int sdk = Build.VERSION.SDK_INT;
        // Below API 31, the asynchronous adapter is used only on API 28+ devices reporting the
        // "com.amazon.hardware.tv_screen" feature. Everything else goes through the synchronous adapter.
        if (sdk < 31) {
            Context context = (Context) this.delegate;
            if (context == null || sdk < 28
                    || !context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")) {
                return new SynchronousMediaCodecAdapter.Factory().createAdapter(configuration);
            }
        }
        // The track type is only used to build the log message.
        int trackType = MimeTypes.getTrackType(configuration.format.sampleMimeType);
        ObjectUtils.logInfo("DMCodecAdapterFactory",
                "Creating an asynchronous MediaCodec adapter for track type ".concat(Constants.getTrackTypeString(trackType)));
        // media3's forced asynchronous factory makes the callback and queueing threads per track type.
        return new DefaultMediaCodecAdapterFactory((Context) this.delegate).forceEnableAsynchronous().createAdapter(configuration);
    }

    /**
     * Closes the BlockCachingInputStream delegate; only valid on instances built from an
     * InputStream.
     */
    @Override
    public void close() throws IOException {
        ((BlockCachingInputStream) this.delegate).close();
    }

    /**
     * Removes the delayed HoverRunnable that postItemAction posted with this same menu as its
     * token.
     */
    @Override
    public void onItemHoverExit(MenuGroup menu, MenuItem menuItem) {
        ((CascadingPopup) this.delegate).hoverHandler.removeCallbacksAndMessages(menu);
    }

    /**
     * Pairs an activity result with the most recently launched IntentSender request from the
     * FragmentManager's queue. The result is then delivered to the fragment that launched it,
     * identified by its `who` key. A missing request or fragment is logged and the result dropped.
     */
    @Override
    public void onResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        androidx.fragment.app.FragmentManager fragmentManager = (androidx.fragment.app.FragmentManager) this.delegate;
        Pair2 last = androidx.fragment.app.a.pollLaunched(fragmentManager, true);
        if (last == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String who = last.who;
        int requestCode = last.requestCode;
        androidx.fragment.app.Fragment fragment = androidx.fragment.app.a.findFragmentByWho(fragmentManager, who);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
            return;
        }
        fragment.onActivityResult(requestCode, result.getResultCode(), result.getData());
    }

    /**
     * Fills bArr from offset 0 with up to i bytes, calling read repeatedly because one call may
     * return fewer. For example, with i = 10, reads of 4 then 6 return 10, while 4 then end of
     * stream return 4.
     */
    @Override
    public int readFully(byte[] bArr, int i) throws IOException {
        BlockCachingInputStream delegate = (BlockCachingInputStream) this.delegate;

        int i2 = 0;
        do {
            // Returns the number of bytes read, which is less than i when the stream ends first.
            int read = delegate.read(bArr, i2, i - i2);
            if (read < 0) {
                return i2;
            }
            // Each read continues at offset i2 with only the remaining i - i2 bytes requested, so
            // earlier data is never overwritten.
            i2 += read;
        } while (i2 < i);
        return i;
    }

    @Override
    public void onLoadCanceled(Loadable loadable, long j, long j2, boolean z) {
        UriLoadTask task = (UriLoadTask) loadable;
        ((DashManifestSource) this.delegate).onManifestLoadCanceled(task, j, j2);
    }

    @Override
    public long getPosition() {
        return ((BlockCachingInputStream) this.delegate).position;
    }

    /**
     * Negative positions are clamped to 0; any non-negative value is stored as is, including
     * positions past the end.
     */
    @Override
    public void seek(long position) {
        BlockCachingInputStream delegate = (BlockCachingInputStream) this.delegate;
        if (position < 0) {
            delegate.position = 0;
            return;
        }
        delegate.position = position;
    }

    @Override
    public void onTextChanged(String s) {

        FileBrowser delegate = (FileBrowser) this.delegate;
        // Nothing is scheduled once the browser's view is released or for empty text.
        if (!delegate.viewReleased && !TextUtils.isEmpty(s)) {
            try {

                final int MSG_SNACK = 1001;
                final long SNACK_GAP_MS = 1000;

                // Debounce repeated status updates
                delegate.handler.removeMessages(MSG_SNACK);
                delegate.handler.sendEmptyMessageDelayed(MSG_SNACK, SNACK_GAP_MS);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes entries as key=value pairs joined by the separator string held in the TypedHolder.
     * For example, {a=1, b=2} with separator ", " gives "a=1, b=2". An empty iterator appends
     * nothing.
     */
    public void appendEntries(StringBuilder sb, Iterator it) throws IOException {
        TypedHolder holder = (TypedHolder) this.delegate;
        if (it.hasNext()) {
            Map.Entry next = (Map.Entry) it.next();
            sb.append((CharSequence) TypedHolder.toCharSequence(next.getKey()));
            sb.append((CharSequence) "=");
            sb.append((CharSequence) TypedHolder.toCharSequence(next.getValue()));
            while (it.hasNext()) {
                sb.append((CharSequence) ((String) holder.value));
                Map.Entry next2 = (Map.Entry) it.next();
                sb.append((CharSequence) TypedHolder.toCharSequence(next2.getKey()));
                sb.append((CharSequence) "=");
                sb.append((CharSequence) TypedHolder.toCharSequence(next2.getValue()));
            }
        }
    }

    /**
     * Handles a finished manifest load. It reports the event, then drops old periods that the new
     * manifest no longer covers. Stale dynamic manifests are rejected with a bounded retry.
     * Otherwise the new manifest is installed, and processing is either started or deferred until
     * a server clock offset is known.
     */
    @Override
    public void onLoadCompleted(Loadable loadable, long j, long j2) {
        UriLoadTask task = (UriLoadTask) loadable;
        DashManifestSource delegate = (DashManifestSource) this.delegate;
        Object obj = LoadEventInfo.idSource;
        long taskId = task.taskId;
        DataSpec dataSpec = task.dataSpec;
        CountingDataSource dataSource = task.dataSource;
        LoadEventInfo load = new LoadEventInfo(dataSpec, dataSource.lastUri, dataSource.lastHeaders, j, j2,
                dataSource.bytesRead);
        delegate.eventDispatcher.loadCompleted(load, task.type);
        ChunkSource manifest = (ChunkSource) task.result;
        ChunkSource previous = delegate.manifest;
        int size = previous == null ? 0 : previous.periods.size();
        long startMs = manifest.getPeriod(0).startMs;
        int i = 0;
        // Counts old periods that start before the new manifest's first period. For example, old
        // starts of 0, 10 and 20 ms with a new first start of 20 ms give i = 2, which is later
        // added to firstPeriodId.
        while (i < size && delegate.manifest.getPeriod(i).startMs < startMs) {
            i++;
        }
        if (manifest.dynamic) {
            boolean fresh = false;
            // If more old periods remain than the new manifest has, the manifest is treated as not
            // fresh and goes through the retry path.
            if (size - i > manifest.periods.size()) {
                ObjectUtils.logWarning("DashMediaSource", "Loaded out of sync manifest");
            } else {
                long j3 = delegate.expiredManifestPublishTimeUs;
                // The unset sentinel means no expired publish time is known, so any manifest
                // counts as fresh. Otherwise the publish time, converted from ms to µs by ×1000,
                // must be newer.
                if (j3 == -9223372036854775807L || manifest.publishTimeMs * 1000L > j3) {
                    delegate.staleManifestReloadAttempt = 0;
                    fresh = true;
                } else {
                    ObjectUtils.logWarning("DashMediaSource", "Loaded stale dynamic manifest: "
                            + manifest.publishTimeMs + ", " + delegate.expiredManifestPublishTimeUs);
                }
            }
            if (!fresh) {
                // Post-increment compares the attempt count before this retry. The delay grows by
                // 1000 ms per attempt from 0 and is capped at 5000 ms (0, 1000, 2000 … 5000). Once
                // the policy's minimum retry count is used up, a StaleManifestException is stored
                // instead of retrying.
                if (delegate.staleManifestReloadAttempt++ < delegate.errorPolicy.getMinimumLoadableRetryCount(task.type)) {
                    long delay = Math.min((delegate.staleManifestReloadAttempt - 1) * 1000, 5000);
                    delegate.handler.postDelayed(delegate.refreshManifestRunnable, delay);
                    return;
                }
                delegate.manifestFatalError = new StaleManifestException();
                return;
            }
        }

        delegate.manifest = manifest;
        // Stays true only if a load was already pending and the manifest is dynamic.
        delegate.manifestLoadPending = manifest.dynamic & delegate.manifestLoadPending;
        // j is the end time and j2 the load duration, so the start is their difference.
        delegate.manifestLoadStartTimestampMs = j - j2;
        delegate.manifestLoadEndTimestampMs = j;
        delegate.firstPeriodId += i;
        synchronized (delegate.manifestUriLock) {
            // Only a load of the current manifest URI updates it. The manifest's own location
            // wins; otherwise the data source's last URI is used, and requireNonNull throws if
            // that is null.
            if (task.dataSpec.uri.equals(delegate.manifestUri)) {
                Uri location = delegate.manifest.location;
                delegate.manifestUri = location == null ? Objects.requireNonNull(task.dataSource.lastUri) : location;
            }
        }
        ChunkSource current = delegate.manifest;
        // Static manifests, or dynamic ones whose clock offset is already known, are processed at
        // once. Otherwise the offset is first resolved from the manifest's UTC timing scheme.
        if (!current.dynamic || delegate.elapsedRealtimeOffsetMs != -9223372036854775807L) {
            delegate.processManifest(true);
        } else {
            CfgColor timing = current.utcTiming;
            if (timing != null) {
                String str = (String) timing.primary;
                if (Objects.equals(str, "urn:mpeg:dash:utc:direct:2014") || Objects.equals(str, "urn:mpeg:dash:utc:direct:2012")) {
                    try {
                        // The direct scheme carries the server time in the manifest. For example,
                        // a parsed time of 1,000,000 ms with a load end of 400,000 ms gives an
                        // offset of 600,000 ms.
                        delegate.elapsedRealtimeOffsetMs = Constants.parseXsDateTime((String) timing.secondary)
                                - delegate.manifestLoadEndTimestampMs;
                        delegate.processManifest(true);
                    } catch (ParserException e) {
                        delegate.onUtcTimingError(e);
                    }
                } else {
                    if (!Objects.equals(str, "urn:mpeg:dash:utc:http-iso:2014") && !Objects.equals(str, "urn:mpeg:dash:utc:http-iso:2012")) {
                        if (!Objects.equals(str, "urn:mpeg:dash:utc:http-xsdate:2014") && !Objects.equals(str, "urn:mpeg:dash:utc:http-xsdate:2012")) {
                            if (Objects.equals(str, "urn:mpeg:dash:utc:ntp:2014") || Objects.equals(str, "urn:mpeg:dash:utc:ntp:2012")) {
                                delegate.loadNtpTimeOffset();
                            } else {
                                delegate.onUtcTimingError(new IOException("Unsupported UTC timing scheme"));
                            }
                        } else {
                            delegate.resolveHttpTiming(timing, new XsDateTimeParser());
                        }
                    } else {
                        delegate.resolveHttpTiming(timing, new IsoDateParser());
                    }
                }
            } else {
                // With no UTC timing element, the offset falls back to an NTP lookup.
                delegate.loadNtpTimeOffset();
            }
        }
    }

    /**
     * Schedules a hover action 200 ms ahead. It first clears every pending hover callback by
     * passing a null token. The action is posted with `menu` as its token so onItemHoverExit can
     * cancel it.
     */
    @Override
    public void postItemAction(MenuGroup menu, MenuEntry item) {
        CascadingPopup delegate = (CascadingPopup) this.delegate;
        Handler handler = delegate.hoverHandler;
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = delegate.showingMenus;
        int size = arrayList.size();
        int i = -1;
        int i2 = 0;
        while (true) {
            if (i2 >= size) {
                break;
            }
            if (menu == ((ShowingMenuInfo) arrayList.get(i2)).menu) {
                i = i2;
                break;
            }
            i2++;
        }
        // A menu that is not among the showing menus gets no action.
        if (i == -1) {
            return;
        }
        // The runnable receives the menu shown right after this one, or null when this menu is the
        // last shown.
        int i3 = i + 1;
        handler.postAtTime(new HoverRunnable(this, i3 < arrayList.size() ? (ShowingMenuInfo) arrayList.get(i3) : null, item, menu), menu, SystemClock.uptimeMillis() + 200);
    }

    // === Providers =======================================================

    public synchronized List collectAll() {
        // Synchronized like register and getHandler, so a registration cannot interleave with the
        // copy. Items come in enum declaration order, and the returned list is read-only.
        List all = new ArrayList<>();
        for (CloudProviderAdapter provider : ((EnumMap<ProviderType, CloudProviderAdapter>) this.delegate).values()) {
            all.addAll(provider.getItems());
        }
        return Collections.unmodifiableList(all);
    }

    // === Misc helpers ====================================================

    public void hideKeyboard() {
        View view = (View) this.delegate;
        // A null view does nothing; "input_method" is the input method system service name.
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method"))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A first attempt (i == 0) reports only the spec and start time. Later attempts also report
     * the last URI, headers and bytes read so far.
     */
    @Override
    public void onLoadStarted(Loadable loadable, long j, long j2, int i) {
        UriLoadTask task = (UriLoadTask) loadable;
        DashManifestSource delegate = (DashManifestSource) this.delegate;
        LoadEventInfo event;
        if (i == 0) {
            Object obj = LoadEventInfo.idSource;
            long taskId = task.taskId;
            DataSpec dataSpec = task.dataSpec;
            event = new LoadEventInfo(dataSpec, j);
        } else {
            Object obj2 = LoadEventInfo.idSource;
            long taskId2 = task.taskId;
            DataSpec dataSpec2 = task.dataSpec;
            CountingDataSource dataSource = task.dataSource;
            event = new LoadEventInfo(dataSpec2, dataSource.lastUri, dataSource.lastHeaders, j, j2, dataSource.bytesRead);
        }
        delegate.eventDispatcher.loadStarted(event, task.type, -1, null, 0, null,
                -9223372036854775807L,
                -9223372036854775807L, i);
    }

    public synchronized CloudProviderAdapter getHandler(ProviderType type) {
        return ((EnumMap<ProviderType, CloudProviderAdapter>) this.delegate).get(type);
    }

    // === Providers registry ==============================================

    public synchronized void register(CloudProviderAdapter provider) {
        ((EnumMap<ProviderType, CloudProviderAdapter>) this.delegate).put(provider.getType(), provider);
    }

    // === Focus handling ==================================================

    public void requestInitialFocus() {
        // An edit-mode or text-editor view takes focus itself. Otherwise the view already focused
        // in the window is used, falling back to the root's content view. A ViewTask is posted
        // only when the chosen view has window focus.
        View view = (View) this.delegate;
        if (view != null) {
            View target;
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                target = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                target = view;
            }
            if (target == null) {
                target = view.getRootView().findViewById(android.R.id.content);
            }
            if (target != null && target.hasWindowFocus()) {
                target.post(new ViewTask(target, 1));
            }
        }
    }

    /**
     * Walks the cause chain of the error. If no cause is a parser, file-not-found, cleartext,
     * unexpected-loader or reason-2008 data source error, it retries after min((i - 1) × 1000,
     * 5000) ms. For example, error count 3 retries after 2000 ms and count 7 after 5000 ms. Any
     * match leaves the delay unset and returns the fatal no-retry action.
     */
    @Override
    public LoadErrorAction onLoadError(Loadable loadable, long j2, long j3, IOException iOException, int i) {
        UriLoadTask task = (UriLoadTask) loadable;
        DashManifestSource dashSource = (DashManifestSource) this.delegate;
        Object obj = LoadEventInfo.idSource;
        long taskId = task.taskId;
        DataSpec dataSpec = task.dataSpec;
        CountingDataSource dataSource = task.dataSource;
        LoadEventInfo event2 = new LoadEventInfo(dataSpec, dataSource.lastUri, dataSource.lastHeaders, j2, j3, dataSource.bytesRead);
        int i2 = task.type;
        Throwable cause = iOException;
        long j4 = -9223372036854775807L;
        while (true) {
            if (cause == null) {
                j4 = Math.min((i - 1) * 1000, 5000);
                break;
            }
            if ((cause instanceof ParserException) || (cause instanceof FileNotFoundException)
                    || (cause instanceof HttpDataSource.CleartextNotPermittedException) || (cause instanceof Loader.UnexpectedLoaderException)
                    || ((cause instanceof androidx.media3.datasource.DataSourceException) && ((androidx.media3.datasource.DataSourceException) cause).reason == 2008)) {
                break;
            }
            cause = cause.getCause();
        }
        LoadErrorAction action = j4 == -9223372036854775807L ? DialogBuilder.DONT_RETRY_FATAL : new LoadErrorAction(0, j4);
        // The last argument is true exactly when no retry follows.
        dashSource.eventDispatcher.loadError(event2, i2, iOException, !action.isRetry());
        return action;
    }

    /**
     * DataOutputStream writes only the low 8 bits, so writeByte2(0x1FF) writes 0xFF.
     */
    public void writeByte2(int i) throws IOException {
        ((DataOutputStream) this.delegate).writeByte(i);
    }

    /**
     * Written as 4 bytes, high byte first.
     */
    public void writeInt2(int i) throws IOException {
        ((DataOutputStream) this.delegate).writeInt(i);
    }

    @Override
    public ResourceCallback wrapResource(ResourceCallback callback, LoadOptions loadOptions) {
        Resources resources;
        resources = (Resources) this.delegate;
        // A null callback yields null; otherwise the callback is wrapped with this instance's
        // Resources.
        if (callback == null) {
            return null;
        }
        return new LazyDrawableResource(resources, callback);
    }

    /**
     * Only the low 16 bits are written, high byte first.
     */
    public void writeShort2(int i) throws IOException {
        ((DataOutputStream) this.delegate).writeShort(i);
    }

    /**
     * Throws while any scope is still on the stack, reporting the stack depth and the top scope.
     */
    public void checkNoOpenScopes() throws IOException {
        ArrayDeque delegate = (ArrayDeque) this.delegate;
        if (!delegate.isEmpty()) {
            throw new IOException(
                    "data item not completed, stackSize: " + delegate.size() + " scope: " + peekScope());
        }
    }

    public Object fromJson(JsonElement jsonElement, Class cls) {
        com.google.gson.Gson gson = (com.google.gson.Gson) this.delegate;
        TypeToken typeToken = TypeToken.get((Type) cls);
        // A null element yields null before any reading starts.
        if (jsonElement == null) {
            return null;
        }
        // The reader gets fresh 32-slot stacks with the element pushed as its only root.
        JsonTreeReader reader = new JsonTreeReader(jsonElement);
        return gson.fromJson(reader, typeToken);
    }

    /**
     * Creates the scope stack used by peekScope, expectScope and checkNoOpenScopes.
     */
    public AppServices() {
        delegate = new ArrayDeque<>(16);
    }

    /**
     * Creates the stream used by readFully, seek, getPosition and close, with buffering
     * underneath.
     */
    public AppServices(InputStream stream) {
        delegate = new BlockCachingInputStream(new BufferedInputStream(stream));
    }

    /**
     * Layers two DataOutputStreams over a FilterOutputStream; writes from the write*2 methods pass
     * through all layers to `stream`.
     */
    public AppServices(OutputStream stream) {
        java.io.FilterOutputStream out = new java.io.FilterOutputStream(stream);
        delegate = new DataOutputStream(new DataOutputStream(out));
    }

    /**
     * Used for every other delegate type; the caller must pass an object of the type the intended
     * methods cast to.
     */
    public AppServices(Object delegate) {
        this.delegate = delegate;
    }
}
