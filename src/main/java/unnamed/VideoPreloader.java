/*
 * syncItems drives the session. From the item list and position it picks up to three SMB video
 * sessions and fills in subtitles from a known file listing where it can. It then sets currentKey
 * and nextKey, submits subtitle indexing by priority, rebuilds the player playlist, closes
 * sessions and index workers no longer needed, and schedules a read warmup. Background results
 * return through updateSession, which bumps the session generation so stale work can be told
 * apart. Sessions live in entries keyed by SMB path, and index workers live in workers keyed by
 * IndexKey.
 */
package unnamed;

import androidx.media3.common.MimeTypes;
import androidx.media3.common.MediaItem;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalsabex.filemanager.http.MediaStreamProxyService;
import com.jalsabex.filemanager.http.StreamProxyService;

import java.net.HttpURLConnection;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * SMB 视频预加载会话。
 *
 * <p>为当前条目及其前后相邻条目准备代理地址、字幕索引、播放器媒体源和读取预热；
 * release 后停止所有异步任务并释放播放器。所有操作都必须在主线程上调用。</p>
 */
public final class VideoPreloader {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The application context when there is one, otherwise the activity; it is used to start and
     * check the proxy service.
     */
    public final Context appContext;
    public final BufferTransformer settings;

    /**
     * Sessions keyed by SMB path in insertion order, which is also the order in which
     * updatePlayerPlaylist collects candidates.
     */
    public final LinkedHashMap entries = new LinkedHashMap();
    public final HashMap pendingKeys = new HashMap();
    /**
     * One SubtitleIndexWorker per IndexKey, shared by every session with that key; syncItems
     * cancels and removes a worker once no session uses its key.
     */
    public final HashMap workers = new HashMap();
    /** Who waits for an entry's subtitle results, by entry key (ResultListener); LoaderUpdateTask tells them. */
    public final HashMap listeners = new HashMap();
    /**
     * Each executor has a single thread, so current-item indexing never waits behind neighbor
     * indexing or warmup, and each kind runs one task at a time.
     */
    public final ExecutorService currentIndexExecutor;
    public final ExecutorService neighborIndexExecutor;
    public final ExecutorService warmupExecutor;

    public LoadSettings player;
    /**
     * Future of the running warmup, with preloadingKey naming its session; cancelPendingPreload
     * clears both.
     */
    public Future pendingTask;
    public volatile HttpURLConnection activeConnection;
    public String preloadingKey;

    /**
     * -1 means no position yet, so the first sync never counts as moving backward.
     */
    public int currentIndex = -1;
    public boolean movingBackward;

    public String currentKey;
    public String nextKey;
    /**
     * Keys of the sessions chosen by the last sync; updatePlayerPlaylist only lists these plus the
     * current key.
     */
    public Set keepKeys = Collections.emptySet();

    public volatile boolean released;

    public VideoPreloader(Activity activity) {
        BufferTransformer defaultSettings = new BufferTransformer();
        Context context = activity;
        Context app = activity.getApplicationContext();
        if (app != null) {
            context = app;
        }
        this.appContext = context;
        this.settings = defaultSettings;
        ExecutorService indexExec = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("fileone-smb-current-subtitle-index"));
        ExecutorService neighborExec = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("fileone-smb-neighbor-subtitle-index"));
        ExecutorService warmupExec = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("fileone-smb-reader-warmup"));
        // The executors are created first, so if the player constructor throws they are shut down
        // and the exception is rethrown, leaving no idle threads; fields are set only after
        // success.
        LoadSettings p;
        try {
            p = new LoadSettings(context);
        } catch (RuntimeException e) {
            indexExec.shutdownNow();
            neighborExec.shutdownNow();
            warmupExec.shutdownNow();
            throw e;
        }
        this.currentIndexExecutor = indexExec;
        this.neighborIndexExecutor = neighborExec;
        this.warmupExecutor = warmupExec;
        this.player = p;
    }

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) TypedDispatcher.throwIllegalState("SMB video preload session must run on main thread");
    }

    // ---------- 更新相关 ----------
    /** 按当前位置更新相邻条目，并清理不再需要的会话和字幕索引任务。 */
    public final void syncItems(List items, int pos, List files) {
        assertMainThread();
        if (released) return;
        // Direction only changes when the position does: moving from 5 to 4 counts as backward,
        // and a repeated 4 keeps it backward.
        if (pos != currentIndex) {
            movingBackward = currentIndex >= 0 && pos < currentIndex;
            currentIndex = pos;
        }

        // The list tries pos first, then the neighbor in the current direction, then the other
        // one, so at pos 5 going forward the order is 5, 6, 4. Index 1 of this list becomes
        // nextKey below, so if pos itself is skipped, the second neighbor is taken as next and
        // currentKey stays null.
        ArrayList neighbors = new ArrayList(3);
        addNeighborSession(pos, neighbors, items);
        if (movingBackward) {
            addNeighborSession(pos - 1, neighbors, items);
            addNeighborSession(pos + 1, neighbors, items);
        } else {
            addNeighborSession(pos + 1, neighbors, items);
            addNeighborSession(pos - 1, neighbors, items);
        }

        HashSet keepImmutableKeys = new HashSet();
        for (int i = 0; i < neighbors.size(); i++) keepImmutableKeys.add(((LightMediaContext) neighbors.get(i)).key);
        if (!neighbors.isEmpty() && files != null && !files.isEmpty()) {
            Map filesByIndexKey = objectsByIndexKey(files);
            // 同目录的文件列表已知时，直接在其中查找字幕，省去一次索引任务
            for (int i = 0; i < neighbors.size(); i++) {
                LightMediaContext ctx = (LightMediaContext) neighbors.get(i);
                if (ctx == null) continue;
                IndexKey indexKey = ctx.indexKey;
                // Sessions already indexing or resolved are left alone.
                if (ctx.indexing || ctx.subtitlesResolved || indexKey == null) continue;
                Map filesByPath = (Map) filesByIndexKey.get(indexKey);
                if (filesByPath == null || filesByPath.isEmpty()) continue;
                List subtitles = SubtitleSearch.matchSubtitles(
                    new AudioSelection(indexKey, filesByPath, 9, false), ctx.key);
                // With no match the session is left to the index worker.
                if (subtitles.isEmpty()) continue;
                ctx.subtitles = subtitles;
                ctx.subtitlesResolved = true;
                // A resolved session needs no deferred index run.
                ctx.indexDeferred = false;
            }
        }

        keepKeys = keepImmutableKeys;
        currentKey = null;
        for (int i = 0; i < neighbors.size(); i++) {
            LightMediaContext ctx = (LightMediaContext) neighbors.get(i);
            if (ctx.position != pos) continue;
            currentKey = ctx.key;
            break;
        }
        // Example: with selected positions 5, 6, 4, nextKey is the session at 6; with fewer than
        // two selections it is null.
        nextKey = neighbors.size() > 1 ? ((LightMediaContext) neighbors.get(1)).key : null;

        for (int i = 0; i < neighbors.size(); i++) {
            LightMediaContext ctx = (LightMediaContext) neighbors.get(i);
            // Priority is 0 for the current session, 1 for the next and 2 for any other.
            int priority = ctx.key.equals(currentKey) ? 0 : ctx.key.equals(nextKey) ? 1 : 2;
            submitSession(ctx, priority);
        }
        // The playlist is rebuilt before stale sessions are closed; it already skips keys outside
        // keepKeys, so the closed ones are not listed.
        updatePlayerPlaylist();

        // Keys are copied so entries can be removed while looping.
        ArrayList entryKeys = new ArrayList(entries.keySet());
        for (int i = 0; i < entryKeys.size(); i++) {
            String key = (String) entryKeys.get(i);
            if (keepKeys.contains(key)) continue;
            LightMediaContext ctx = (LightMediaContext) entries.remove(key);
            pendingKeys.remove(key);
            closeSession(ctx);
        }

        HashSet usedIndexKeys = new HashSet();
        for (LightMediaContext ctx : (Collection<LightMediaContext>) entries.values()) {
            IndexKey indexKey = ctx.indexKey;
            if (indexKey != null) usedIndexKeys.add(indexKey);
        }
        // Workers whose IndexKey no remaining session uses are cancelled and dropped.
        ArrayList indexKeys = new ArrayList(workers.keySet());
        for (int i = 0; i < indexKeys.size(); i++) {
            IndexKey indexKey = (IndexKey) indexKeys.get(i);
            if (usedIndexKeys.contains(indexKey)) continue;
            SubtitleIndexWorker worker = (SubtitleIndexWorker) workers.remove(indexKey);
            if (worker != null) worker.cancel();
        }

        // Warmup is planned last, once nextKey and the subtitle state are final.
        schedulePreload();
    }

    /**
     * Groups non-directory SMB files by subtitle cache key into maps from a normalized relative
     * name to the file path. For example, the name Ep01.SRT becomes ep01.srt after
     * stripTrailingSlashes, NFC normalization and Locale.ROOT lowercasing. When a name repeats,
     * the first file wins, and a file that throws is skipped on its own.
     */
    private static Map objectsByIndexKey(List files) {
        HashMap result = new HashMap();
        for (int i = 0; i < files.size(); i++) {
            FileNode p = (FileNode) files.get(i);
            if (!(p instanceof SmbFileNode) || p.directory) continue;
            SmbFileNode f = (SmbFileNode) p;
            IndexKey key = SubtitleSearch.createCacheKey(f);
            if (key == null) continue;
            try {
                String rawRelativePath = f.name;
                String playbackTarget = f.path;
                String relativePath;
                if (TextUtils.isEmpty(rawRelativePath)) {
                    relativePath = "";
                } else {
                    String stripped = FileUtils.stripTrailingSlashes(rawRelativePath);
                    try {
                        // If normalization throws, the name stays unnormalized.
                        stripped = Normalizer.normalize(stripped, Normalizer.Form.NFC);
                    } catch (RuntimeException ignored) {
                    }
                    relativePath = stripped.toLowerCase(Locale.ROOT);
                }
                if (TextUtils.isEmpty(relativePath) || TextUtils.isEmpty(playbackTarget)) continue;
                Map item = (Map) result.get(key);
                if (item == null) {
                    item = new HashMap();
                    result.put(key, item);
                }
                if (!item.containsKey(relativePath)) item.put(relativePath, playbackTarget);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    private static boolean isValidIndex(int value, List items) { return items != null && value >= 0 && value < items.size(); }

    /**
     * Adds nothing for an out-of-range position, a non-SMB item, an unsupported video or a failed
     * session, so the list can end up with fewer than three.
     */
    public final void addNeighborSession(int pos, ArrayList selected, List items) {
        if (!isValidIndex(pos, items)) return;
        FileNode item = (FileNode) items.get(pos);
        if (!(item instanceof SmbFileNode)) return;
        SmbFileNode smb = (SmbFileNode) item;
        String playbackTarget = null;
        try {
            playbackTarget = smb.path;
        } catch (Exception ignored) {
        }
        if (!isSupportedVideo(playbackTarget)) return;
        LightMediaContext session = getOrCreateSession(smb, pos);
        if (session != null) selected.add(session);
    }

    // ---------- 预加载任务提交 ----------
    public final void submitSession(LightMediaContext ctx, int priority) {
        // A session already indexing or resolved is not submitted again; updateSession clears the
        // indexing flag.
        if (ctx.indexing || ctx.subtitlesResolved) return;
        // Deferred sessions wait until they become current (priority 0); neighbors stay deferred.
        if (ctx.indexDeferred) {
            if (priority != 0) return;
            ctx.indexDeferred = false;
        }
        ctx.indexing = true;
        IndexKey indexKey = ctx.indexKey;
        // Without an IndexKey, each session gets its own MultiTaskRunnable on the executor picked
        // by priority.
        if (indexKey == null) {
            ExecutorService pool = priority == 0 ? currentIndexExecutor : neighborIndexExecutor;
            pool.execute(new MultiTaskRunnable(this, ctx, priority));
            return;
        }
        SubtitleIndexWorker lazyTask = (SubtitleIndexWorker) workers.get(indexKey);
        if (lazyTask == null) {
            lazyTask = new SubtitleIndexWorker(this, ctx.indexKey);
            workers.put(ctx.indexKey, lazyTask);
        }
        synchronized (lazyTask) {
            if (lazyTask.cancelled) return;
            IndexRequest request = (IndexRequest) lazyTask.requests.get(ctx.key);
            // A request is replaced when it is missing, from an older generation, or outranked: an
            // existing priority 2 gives way to 0, but a new 2 does not replace a 1.
            if (request == null || request.generation != ctx.generation || priority < request.priority) lazyTask.requests.put(ctx.key, new IndexRequest(ctx, priority));
            // While the worker is scheduled, later requests only join its map.
            if (lazyTask.scheduled) return;
            lazyTask.scheduled = true;
        }
        ExecutorService pool = priority == 0 ? currentIndexExecutor : neighborIndexExecutor;
        Future future = pool.submit(lazyTask);
        // If cancel ran between the two locked blocks, the new future is cancelled here instead of
        // lingering.
        synchronized (lazyTask) {
            lazyTask.future = future;
            if (lazyTask.cancelled && future != null) future.cancel(true);
        }
    }

    public final LightMediaContext getOrCreateSession(SmbFileNode item, int pos) {
        String key = null;
        try {
            key = item.path;
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(key)) return null;
        LinkedHashMap localEntries = this.entries;
        LightMediaContext session = (LightMediaContext) localEntries.get(key);
        // A session is reused, with its position updated, only while its proxy URL is still
        // registered.
        if (session != null && StreamProxyServer.isRegisteredStream(session.proxyUrl)) {
            session.position = pos;
            return session;
        }
        // Without a foreground proxy there is no session; an empty proxy URL also returns null,
        // after ensureProxyRunning.
        if (!StreamProxyService.startForegroundProxy(appContext, MediaStreamProxyService.class)) return null;
        String proxyUrl = StreamProxyServer.buildUrlFromItem(item, 2);
        if (TextUtils.isEmpty(proxyUrl)) {
            SubtitleSearch.ensureProxyRunning(appContext);
            return null;
        }
        // A stale session under the same key is closed before the new one replaces it.
        if (session != null) closeSession(session);
        session = new LightMediaContext(item, key, pos, proxyUrl, SubtitleSearch.createCacheKey(item));
        localEntries.put(key, session);
        return session;
    }

    /**
     * Takes a session's background result on the main thread. When the preloader is released, the
     * key is unknown or the URL is empty, the given URL's stream and subtitle files are discarded
     * instead.
     */
    public final void updateSession(String playbackKey, String proxyUrl, List subtitles) {
        assertMainThread();
        LightMediaContext session = (LightMediaContext) entries.get(playbackKey);
        if (released || session == null || TextUtils.isEmpty(proxyUrl)) {
            StreamProxyServer.removeStreamByUrl(proxyUrl);
            SubtitleSearch.cleanupFiles(subtitles);
            SubtitleSearch.ensureProxyRunning(appContext);
            return;
        }

        // 正在预热的读取器仍连着旧地址，重置状态前先取消它。
        if (TextUtils.equals(playbackKey, preloadingKey)) cancelPendingPreload();
        // The new generation marks requests and warmups made for the old URL as stale;
        // submitSession replaces an IndexRequest whose generation differs.
        session.generation++;
        session.proxyUrl = proxyUrl;
        session.indexing = false;
        session.warming = false;
        session.warmed = false;
        session.warmupFailed = false;
        if (subtitles != null) {
            session.subtitles = subtitles;
            session.subtitlesResolved = true;
            session.indexDeferred = false;
        } else {
            session.subtitlesResolved = false;
            session.indexDeferred = false;
            int priority = TextUtils.equals(playbackKey, currentKey) ? 0
                : TextUtils.equals(playbackKey, nextKey) ? 1 : 2;
            submitSession(session, priority);
        }
        updatePlayerPlaylist();
        schedulePreload();
    }

    /** 只为播放器无法预加载的下一条目启动读取预热。 */
    public final void schedulePreload() {
        LightMediaContext target = TextUtils.isEmpty(nextKey) ? null : (LightMediaContext) entries.get(nextKey);
        // Warmup is cancelled when there is no next session, its subtitles are unresolved, or the
        // player can preload it itself.
        if (target == null || !target.subtitlesResolved
            || canPreloadWithSubtitles(target.key, playableSubtitles(target.subtitles))) {
            cancelPendingPreload();
            return;
        }
        // A session already warmed, warming or failed is not retried; updateSession resets these
        // flags.
        if (target.warmed || target.warming || target.warmupFailed) return;
        // Any earlier warmup is cancelled before the new one is submitted.
        cancelPendingPreload();
        target.warming = true;
        preloadingKey = target.key;
        // The task carries the generation it was planned for.
        pendingTask = warmupExecutor.submit(new FileTaskRunnable(target.generation, 1, this, target));
    }

    /**
     * Interrupts the warmup task, disconnects any open connection to stop a blocked read, and
     * clears the session's warming flag so it can be planned again.
     */
    public final void cancelPendingPreload() {
        Future task = pendingTask;
        if (task != null) {
            task.cancel(true);
            pendingTask = null;
        }
        HttpURLConnection connection = activeConnection;
        if (connection != null) connection.disconnect();
        if (!TextUtils.isEmpty(preloadingKey)) {
            LightMediaContext active = (LightMediaContext) entries.get(preloadingKey);
            if (active != null) active.warming = false;
        }
        preloadingKey = null;
    }

    /**
     * Null or empty paths and .avi files are rejected even when AppUtils counts them as video.
     */
    public static boolean isSupportedVideo(String value) {
        return value != null && !value.isEmpty() && AppUtils.isVideoFile(value)
            && !".avi".equalsIgnoreCase(AppUtils.getExtension(value));
    }

    /**
     * Returns false for .mkv or .webm paths and when any subtitle has MIME type text/x-ssa; a.mp4
     * with only non-SSA subtitles gives true.
     */
    public static boolean canPreloadWithSubtitles(String smbPath, List subtitlePaths) {
        String extension = AppUtils.getExtension(smbPath);
        if (".mkv".equalsIgnoreCase(extension) || ".webm".equalsIgnoreCase(extension)) return false;
        if (subtitlePaths != null) {
            for (int i = 0; i < subtitlePaths.size(); i++) {
                ExternalSubtitle subtitle = (ExternalSubtitle) subtitlePaths.get(i);
                if (subtitle != null && "text/x-ssa".equals(subtitle.mimeType)) return false;
            }
        }
        return true;
    }

    public static void closeSession(LightMediaContext session) {
        if (session == null) return;
        // The finally block makes subtitle cleanup run even if removing the stream throws.
        try {
            StreamProxyServer.removeStreamByUrl(session.proxyUrl);
        } finally {
            SubtitleSearch.cleanupFiles(session.subtitles);
        }
    }

    /**
     * Null entries are skipped. A non-null SubtitleResult must carry a non-null subtitle.
     */
    public static List playableSubtitles(List files) {
        // Null or empty input returns the immutable shared empty list, so callers must not add to
        // it.
        if (files == null || files.isEmpty()) return Collections.EMPTY_LIST;
        ArrayList result = new ArrayList(files.size());
        for (SubtitleResult file : (List<SubtitleResult>) files) {
            if (file == null) continue;
            ExternalSubtitle subtitle = file.subtitle;
            // Only subtitles whose isValid returns true are kept.
            if (subtitle.isValid()) result.add(subtitle);
        }
        return result;
    }

    public final void release() {
        assertMainThread();
        // A second call does nothing.
        if (released) return;
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        // shutdownNow interrupts running tasks and drops queued ones.
        currentIndexExecutor.shutdownNow();
        neighborIndexExecutor.shutdownNow();
        warmupExecutor.shutdownNow();
        cancelPendingPreload();
        // Workers are cancelled from a copy of the map's values before the map is cleared.
        Iterator lazyTasks = new ArrayList(workers.values()).iterator();
        while (lazyTasks.hasNext()) ((SubtitleIndexWorker) lazyTasks.next()).cancel();
        HttpURLConnection connection = activeConnection;
        if (connection != null) connection.disconnect();
        pendingKeys.clear();
        workers.clear();

        LoadSettings playerToRelease = player;
        // The field is cleared before release, so updatePlayerPlaylist sees no player afterward.
        player = null;
        if (playerToRelease != null) {
            try {
                playerToRelease.release();
            } finally {
                Iterator session = new ArrayList(entries.values()).iterator();
                while (session.hasNext()) {
                    // Each session is closed on its own, so one failure does not stop the rest.
                    try {
                        closeSession((LightMediaContext) session.next());
                    } catch (RuntimeException ignored) {
                    }
                }
                entries.clear();
                SubtitleSearch.ensureProxyRunning(appContext);
            }
            return;
        }

        // The same cleanup runs when there was no player.
        Iterator session = new ArrayList(entries.values()).iterator();
        while (session.hasNext()) {
            try {
                closeSession((LightMediaContext) session.next());
            } catch (RuntimeException ignored) {
            }
        }
        entries.clear();
        SubtitleSearch.ensureProxyRunning(appContext);
    }

    public final void updatePlayerPlaylist() {
        LoadSettings currentPlayer = player;
        // Nothing is listed before a current key exists.
        if (released || currentPlayer == null || TextUtils.isEmpty(currentKey)) return;

        // 当前条目总是参与；其他条目只有在字幕已确定后才参与
        ArrayList eligible = new ArrayList(3);
        for (LightMediaContext active : (Collection<LightMediaContext>) entries.values()) {
            // A non-empty keepKeys excludes sessions outside it, except the current key.
            if (!keepKeys.isEmpty() && !keepKeys.contains(active.key) && !active.key.equals(currentKey)) continue;
            if (!active.key.equals(currentKey) && !active.subtitlesResolved) continue;
            List subtitles = playableSubtitles(active.subtitles);
            MediaItem mediaItem = toMediaItem(active.proxyUrl, active.key, subtitles);
            // Sessions with no playable URI are left out.
            if (mediaItem == null) continue;
            eligible.add(new PreloadSource(active.key, active.position, mediaItem,
                canPreloadWithSubtitles(active.key, subtitles)));
        }
        // beginUpdate here pairs with commit at the end, around all source changes.
        currentPlayer.beginUpdate();
        eligible = eligible.isEmpty() ? new ArrayList(0) : arrangePlaylist(currentKey, nextKey, eligible);

        // Counts slots already taken by pinned keys, plus one for a playing item that is not
        // listed.
        int pinnedCount = currentPlayer.pinnedKeys.size();
        String playingKey = currentPlayer.activeKey;
        if (playingKey != null) {
            boolean playingListed = false;
            for (PreloadSource source : (List<PreloadSource>) eligible) {
                if (source != null && playingKey.equals(source.key)) {
                    playingListed = true;
                    break;
                }
            }
            // 正在播放却不在列表中的条目也占一个名额
            if (!playingListed) pinnedCount++;
        }
        // Example: 1 pinned key plus an unlisted playing item gives a count of 2, so only 1 source
        // is kept; with neither, 3 are kept. At least one source always stays.
        int maxCount = Math.max(1, 3 - pinnedCount);
        while (eligible.size() > maxCount) eligible.remove(eligible.size() - 1);

        HashMap reconnect = new HashMap();
        MediaItem currentPlaybackItem = null;
        for (PreloadSource e : (List<PreloadSource>) eligible) {
            currentPlayer.addSource(e);
            if (e.key.equals(currentKey)) currentPlaybackItem = e.mediaItem;
            // Only preloadable non-current sources get a delay, keyed by position: 2500L for the
            // next session and 1000L for others.
            if (!e.key.equals(currentKey) && e.preloadable)
                reconnect.put(e.position, e.key.equals(nextKey) ? 2500L : 1000L);
        }
        // The player is invalidated only when the delay map, the next key or the retained set
        // actually changes.
        if (!currentPlayer.preloadDelays.equals(reconnect)) {
            currentPlayer.preloadDelays.clear();
            currentPlayer.preloadDelays.putAll(reconnect);
            currentPlayer.invalidate();
        }
        String previousNext = currentPlayer.nextKey;
        if (previousNext == null ? nextKey != null : !previousNext.equals(nextKey)) currentPlayer.invalidate();
        currentPlayer.currentKey = currentKey;
        currentPlayer.currentItem = currentPlaybackItem;
        currentPlayer.currentIndex = currentIndex;
        currentPlayer.nextKey = nextKey;

        HashSet retainedKeys = new HashSet();
        for (PreloadSource s : (List<PreloadSource>) eligible) retainedKeys.add(s.key);
        if (!currentPlayer.retainedKeys.equals(retainedKeys)) {
            currentPlayer.retainedKeys.clear();
            currentPlayer.retainedKeys.addAll(retainedKeys);
            currentPlayer.invalidate();
        }
        // Sources that are not retained are removed, except the one actively playing.
        Iterator staleKeys = new ArrayList(currentPlayer.sources.keySet()).iterator();
        while (staleKeys.hasNext()) {
            String key = (String) staleKeys.next();
            if (retainedKeys.contains(key) || key.equals(currentPlayer.activeKey)) continue;
            currentPlayer.removeSource(key);
        }
        // 缓存的媒体源最多保留 3 个，优先淘汰不是正在播放、当前或下一条目的
        while (true) {
            int cached = currentPlayer.preloadManager.getSourceCount();
            if (cached <= 3) break;
            String evict = null;
            Iterator evictionKeys = currentPlayer.sources.keySet().iterator();
            while (evictionKeys.hasNext()) {
                String key = (String) evictionKeys.next();
                if (!key.equals(currentPlayer.activeKey) && !key.equals(currentPlayer.currentKey) && !key.equals(currentPlayer.nextKey)) {
                    evict = key;
                    break;
                }
            }
            // The loop stops when every remaining source is protected; without this check it would
            // never end.
            if (evict == null) break;
            currentPlayer.removeSource(evict);
        }
        // Playback resumes only when the player is not suspended and the active item and index
        // match the current key, item and index.
        if (!currentPlayer.suspended && currentPlayer.activeMediaItem != null
            && currentPlayer.activeIndex == currentPlayer.currentIndex) {
            String playing = currentPlayer.activeKey;
            if (playing != null && playing.equals(currentPlayer.currentKey)
                && currentPlayer.activeMediaItem.equals(currentPlayer.currentItem)) {
                currentPlayer.resumeCurrent();
            }
        }
        currentPlayer.commit();
    }

    /**
     * Returns null when the proxy URL has no playable URI. Null or invalid subtitles are skipped,
     * and an empty key becomes an empty media id.
     */
    private static MediaItem toMediaItem(String proxyUrl, String key, List subtitles) {
        Uri uri = PlaybackController2.toPlayableUri(proxyUrl);
        if (uri == null) return null;
        String mediaId = TextUtils.isEmpty(key) ? null : key;
        List source = subtitles == null ? Collections.EMPTY_LIST : subtitles;
        ArrayList configurations = new ArrayList();
        for (int i = 0; i < source.size(); i++) {
            ExternalSubtitle subtitle = (ExternalSubtitle) source.get(i);
            if (subtitle == null) continue;
            String label = subtitle.label;
            String language = subtitle.language;
            if (!subtitle.isValid()) continue;
            MediaItem.SubtitleConfiguration.Builder builder = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.uri));
            builder.setMimeType(MimeTypes.normalizeMimeType(subtitle.mimeType));
            if (!TextUtils.isEmpty(language)) builder.setLanguage(PlaybackController2.normalizeLanguage(language));
            if (!TextUtils.isEmpty(label)) builder.setLabel(label);
            String id = PlaybackController2.subtitleKey(subtitle);
            if (!TextUtils.isEmpty(id)) builder.setId(PlaybackController2.externalSubtitleId(id));
            // 第一条字幕默认选中
            if (i == 0) builder.setSelectionFlags(1);
            configurations.add(builder.build());
        }
        return new MediaItem.Builder().setMediaId(mediaId == null ? "" : mediaId).setUri(uri)
            .setSubtitleConfigurations(configurations).build();
    }

    /** 依次放入当前、下一条目，再按原顺序补足到最多 3 个。 */
    private static ArrayList arrangePlaylist(String currentKey, String nextKey, ArrayList sources) {
        ArrayList arranged = new ArrayList(3);
        AtomicHelper.addByKey(currentKey, arranged, sources);
        AtomicHelper.addByKey(nextKey, arranged, sources);
        for (int i = 0; i < sources.size(); i++) {
            PreloadSource source = (PreloadSource) sources.get(i);
            if (arranged.size() >= 3) break;
            // containsKey keeps sources already placed by key from appearing twice.
            if (source != null && !AtomicHelper.containsKey(source.key, arranged)) arranged.add(source);
        }
        return arranged;
    }
}
