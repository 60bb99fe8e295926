/*
 * Looks for subtitle files beside a video on an SMB share, registers each found file with the
 * stream proxy, and builds preview views for media nodes. searchSubtitles lists the video's
 * directory through loadSubtitleIndex, whose listings stay in indexCache under cacheLock for under
 * 30 seconds, and matches names in matchSubtitles; only when that step returns null or throws does
 * filterExisting stat guessed names from buildCandidates. addSubtitle turns each hit into a
 * proxied URL. createPreview gets a stream URL from prepareSource, configures the loaded session,
 * and otherwise inflates a plain preview. Long loops stop when the thread is interrupted.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.http.MediaStreamProxyService;
import com.jalsabex.filemanager.http.StreamProxyService;
import com.jalsabex.filemanager.views.NormalPreview;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SubtitleSearch {
    /**
     * Seven tags; buildCandidates loops over exactly seven entries, so its bound must change with
     * this array.
     */
    public static final String[] subtitleLanguages = new String[]{"zh", "chs", "cht", "chn", "chn1", "en", "eng"};
    /**
     * Guards every access to indexCache: a LinkedHashMap is not thread-safe, and in access order
     * even get reorders entries.
     */
    public static final Object cacheLock = new Object();
    /**
     * Access-ordered, so iteration starts at the least recently used entry; loadSubtitleIndex
     * trims from that end to 16 entries, and evictExpired drops entries 30 seconds old. Keys are
     * IndexKey path-plus-credentials pairs, values EntrySnapshot listings.
     */
    public static final LinkedHashMap indexCache = new LinkedHashMap(16, 0.75f, true);
    public static final ExecutorService executor = Executors.newFixedThreadPool(2, new DaemonThreadFactory());

    // 字幕映射查找到文件
    public static void addSubtitle(ArrayList list, String subtitle, SmbCredentials credentials, SubtitleCandidate candidate) {
        // The proxy is given the unwrapped URL, while the SubtitleResult keeps the string as
        // passed in.
        String canonical = StreamProxyServer.unwrapUrl(subtitle);
        String parentDirectory = null;
        // If the parent directory can't be derived, registration still goes ahead with null.
        try {
            parentDirectory = FileUtils.getParentDirectory(canonical);
        } catch (Exception unused) {
        }
        String registered = StreamProxyServer.registerSmbStream(canonical, parentDirectory, credentials, 2);
        // An empty result means the proxy did not register the stream, and the candidate is
        // dropped without error.
        if (!TextUtils.isEmpty(registered)) {
            list.add(new SubtitleResult(subtitle, credentials, registered, new ExternalSubtitle(registered, candidate.mimeType, candidate.language, candidate.fileName, candidate.url)));
        }
    }

    public static void addCandidate(String subtitlePath, String mimeType, String language, ArrayList candidates) {
        // Guessed names are flagged false in the last slot, where matchSubtitles passes the parsed
        // exact flag.
        candidates.add(new SubtitleCandidate(subtitlePath, mimeType, language, FileUtils.getFileName(subtitlePath), false));
    }

    /**
     * Builds 40 sibling names for a video path: five plain extensions, then five per language tag.
     * For /share/movie.mkv the base is /share/movie, giving movie.srt through movie.ttml, then
     * movie.zh.srt, movie.zh.ass and so on. A path with no extension, a trailing dot, or a name
     * whose only dot is its first character (such as /dir/.hidden) gives an empty list.
     */
    public static List buildCandidates(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return Collections.EMPTY_LIST;
        }
        int dotIndex = videoPath.lastIndexOf('.');
        int windowsPathSeparatorIndex = videoPath.lastIndexOf('\\');
        int slashIndex = videoPath.lastIndexOf('/');
        // Both slash kinds count, so Windows-style paths also split at the last separator.
        int fileSeparatorIndex = Math.max(slashIndex, windowsPathSeparatorIndex);
        if (dotIndex > fileSeparatorIndex + 1 && dotIndex < videoPath.length() - 1) {
            String basePath = videoPath.substring(0, dotIndex);
            ArrayList candidates = new ArrayList();
            addCandidate(basePath.concat(".srt"), "application/x-subrip", null, candidates);
            addCandidate(basePath.concat(".ass"), "text/x-ssa", null, candidates);
            addCandidate(basePath.concat(".ssa"), "text/x-ssa", null, candidates);
            addCandidate(basePath.concat(".vtt"), "text/vtt", null, candidates);
            addCandidate(basePath.concat(".ttml"), "application/ttml+xml", null, candidates);
            for (int i = 0; i < 7; i++) {
                String language = subtitleLanguages[i];
                addCandidate(StringUtil.concat(basePath, ".", language, ".srt"), "application/x-subrip", language, candidates);
                addCandidate(StringUtils.appendAll(new StringBuilder(basePath), ".", language, ".ass"), "text/x-ssa", language, candidates);
                addCandidate(StringUtils.appendAll(new StringBuilder(basePath), ".", language, ".ssa"), "text/x-ssa", language, candidates);
                addCandidate(StringUtils.appendAll(new StringBuilder(basePath), ".", language, ".vtt"), "text/vtt", language, candidates);
                addCandidate(StringUtils.appendAll(new StringBuilder(basePath), ".", language, ".ttml"), "application/ttml+xml", language, candidates);
            }
            return candidates;
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Matches the listed directory against the video name, then registers each match in sorted
     * order. An interrupt stops registration and returns the matches registered so far; an empty
     * listing or no matches gives an empty list, which searchSubtitles returns as is.
     */
    public static List matchSubtitles(AudioSelection audioSelection, String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return Collections.EMPTY_LIST;
        }
        String videoFileName = FileUtils.getFileName(videoPath);
        ArrayList<SubtitleCandidate> candidates = new ArrayList<>();
        // 第一步：字幕扫描
        for (String fileUrl : ((Map<String, String>) audioSelection.secondary).values()) {
            String fileName = FileUtils.getFileName(fileUrl);
            // A null result skips the file; otherwise it supplies the mime type, language and
            // exact flag for the candidate.
            LocaleTag parsed = MediaUtil.parseLocaleTag(videoFileName, fileName);
            if (parsed != null) {
                candidates.add(new SubtitleCandidate(fileUrl, parsed.mimeType, parsed.language, fileName, parsed.exact));
            }
        }
        // Sorting before registration makes the result list follow CandidateComparator's order.
        candidates.sort(new CandidateComparator(2));

        // 匹配字幕到文件
        ArrayList<SubtitleResult> result = new ArrayList<>();
        for (SubtitleCandidate candidate : candidates) {
            if (!isNotInterrupted()) {
                break;
            }
            // Uses the credentials from the IndexKey the listing was made with.
            addSubtitle(result, candidate.url, ((IndexKey) audioSelection.primary).credentials, candidate);
        }
        return result;
    }

    /**
     * Returns a PreviewResult that holds either a live session and its view, or a plain preview
     * with a computed size, or neither. A session is tried only when the node has a path and
     * FileUtils.isCompressedFile accepts it; any failure on that route falls through to the plain
     * preview.
     */
    public static PreviewResult createPreview(Context context, FileNode fileNode, Point maxSize,
                                              VideoPreloader existingManager, int previewSequence) {
        PreviewResult previewResult = new PreviewResult(4);
        previewResult.size = new Point(-1, -1);
        // A missing context or node returns the result with no view at all, without trying the
        // fallback.
        if (context == null || fileNode == null) {
            return previewResult;
        }
        String mediaPath;
        try {
            // A failing getPath also returns the empty result; the plain preview is not tried.
            mediaPath = fileNode.getPath();
        } catch (Exception e) {
            return previewResult;
        }
        if (!TextUtils.isEmpty(mediaPath) && FileUtils.isCompressedFile(fileNode)) {
            ConnectionFailureNotifier source = null;
            BaseMediaSession previewSession = null;
            try {
                // Null means no stream URL could be prepared; the code then drops to the plain
                // preview.
                source = prepareSource(context, fileNode, mediaPath, existingManager, previewSequence);
                if (source != null) {
                    // prepareSource packs its outputs into this holder: the SMB node, the stream
                    // URL, the plain node, and connected, which is true when the URL belongs to
                    // the proxy and must be removed if it goes unused.
                    SmbFileNode smbFileNode = (SmbFileNode) source.pendingState;
                    String streamUrl = (String) source.key;
                    FileNode fileNode3 = (FileNode) source.callbackKey;
                    boolean isTempProxy = source.connected;

                    if (!TextUtils.isEmpty(streamUrl)) {
                        // A null session means nothing can play this URL; a proxy registration is
                        // then removed and the proxy may be told to stop.
                        previewSession = AppUtils.createLoader(context, streamUrl);
                        if (previewSession == null) {
                            if (isTempProxy) {
                                StreamProxyServer.removeStreamByUrl(streamUrl);
                                ensureProxyRunning(context);
                            }
                        } else {
                            if (isTempProxy && (previewSession instanceof PlaybackController2)) {
                                PlaybackController2 player = (PlaybackController2) previewSession;
                                // Both keys use the original media path rather than the proxy URL.
                                player.playbackRecordKey = mediaPath;
                                player.mediaSelectionKey = mediaPath;
                                VideoPreloader preloader = (VideoPreloader) source.pendingExtra;
                                if (preloader != null) {
                                    PreloadResult subtitles = (PreloadResult) source.client;
                                    if (subtitles != null) {
                                        PlaybackController2 setPreloadSession = (PlaybackController2) previewSession;
                                        LoadSettings preloadSession = preloader.player;
                                        int index = subtitles.index;
                                        // The preload session must be attached before any player
                                        // or view exists; the view is created further down, and
                                        // this exception lands in the catch, which releases the
                                        // session and removes the stream.
                                        if (setPreloadSession.player != null || setPreloadSession.playerView != null) {
                                            throw new IllegalStateException("preload session must be set before creating the view");
                                        }
                                        setPreloadSession.preloadSession = preloadSession;
                                        setPreloadSession.preloadKey = mediaPath;
                                        setPreloadSession.preloadIndex = index;
                                        List preloadedSubtitles = subtitles.subtitles;
                                        List externalSubtitles;
                                        // Only non-null entries whose subtitle reports isSupported
                                        // pass; a null or empty list becomes an empty list, so
                                        // addExternalSubtitles always gets a non-null list.
                                        if (preloadedSubtitles != null && !preloadedSubtitles.isEmpty()) {
                                            ArrayList supported = new ArrayList(preloadedSubtitles.size());
                                            externalSubtitles = supported;
                                            for (SubtitleResult item : (List<SubtitleResult>) preloadedSubtitles) {
                                                if (item != null) {
                                                    ExternalSubtitle external = item.subtitle;
                                                    if (external.isSupported()) {
                                                        supported.add(external);
                                                    }
                                                }
                                            }
                                        } else {
                                            externalSubtitles = Collections.EMPTY_LIST;
                                        }
                                        ((PlaybackController2) previewSession).addExternalSubtitles(externalSubtitles);
                                    }
                                }
                            }
                            // For the three session types below, paths and artwork loader are
                            // pointed at the original node; every proxied session is then wrapped
                            // in ProxiedStreamSession.
                            if (isTempProxy) {
                                if (previewSession instanceof MediaPlaybackController) {
                                    MediaPlaybackController mediaPlayer = (MediaPlaybackController) previewSession;
                                    mediaPlayer.preferredPath = mediaPath;
                                    mediaPlayer.fallbackPath = mediaPath;
                                    // The artwork loader comes from the SMB node when there is
                                    // one, else from the plain node.
                                    if (smbFileNode != null) {
                                        mediaPlayer.artworkLoader = TaggedValueHolder.fromMediaSource(smbFileNode);
                                    } else if (fileNode3 != null) {
                                        mediaPlayer.artworkLoader = AudioSelection.fromStateHolder(fileNode3);
                                    }
                                    mediaPlayer.runOnExecutor();
                                }
                                if (previewSession instanceof CueSheetPlayer) {
                                    CueSheetPlayer cacheResource = (CueSheetPlayer) previewSession;
                                    cacheResource.preferredPath = mediaPath;
                                    if (cacheResource.mediaSession != null) {
                                        cacheResource.mediaSession.fallbackPath = mediaPath;
                                    }
                                    if (smbFileNode != null) {
                                        TaggedValueHolder mediaSource = TaggedValueHolder.fromMediaSource(smbFileNode);
                                        cacheResource.artworkLoader = mediaSource;
                                        if (cacheResource.mediaSession != null) {
                                            cacheResource.mediaSession.artworkLoader = mediaSource;
                                        }
                                    } else if (fileNode3 != null) {
                                        AudioSelection audioSelection2 = AudioSelection.fromStateHolder(fileNode3);
                                        cacheResource.artworkLoader = audioSelection2;
                                        if (cacheResource.mediaSession != null) {
                                            cacheResource.mediaSession.artworkLoader = audioSelection2;
                                        }
                                    }
                                    // A cache is made only for StateHolder nodes; a different
                                    // previous cache is closed before being replaced, so it is not
                                    // leaked.
                                    ResourceHolder newCache = fileNode3 instanceof StateHolder ? new ResourceHolder((StateHolder) fileNode3) : null;
                                    if (cacheResource.cache != null && cacheResource.cache != newCache) {
                                        cacheResource.cache.close();
                                    }
                                    cacheResource.cache = newCache;
                                }
                                if (previewSession instanceof M3uPlaylistSource) {
                                    M3uPlaylistSource m3uPlaylistSource = (M3uPlaylistSource) previewSession;
                                    m3uPlaylistSource.preferredPath = mediaPath;
                                    if (m3uPlaylistSource.mediaSession != null) {
                                        m3uPlaylistSource.mediaSession.fallbackPath = mediaPath;
                                    }
                                    if (smbFileNode != null) {
                                        TaggedValueHolder mediaSource3 = TaggedValueHolder.fromMediaSource(smbFileNode);
                                        m3uPlaylistSource.artworkLoader = mediaSource3;
                                        if (m3uPlaylistSource.mediaSession != null) {
                                            m3uPlaylistSource.mediaSession.artworkLoader = mediaSource3;
                                        }
                                    } else if (fileNode3 != null) {
                                        AudioSelection audioSelection4 = AudioSelection.fromStateHolder(fileNode3);
                                        m3uPlaylistSource.artworkLoader = audioSelection4;
                                        if (m3uPlaylistSource.mediaSession != null) {
                                            m3uPlaylistSource.mediaSession.artworkLoader = audioSelection4;
                                        }
                                    }

                                    ResourceHolder cache2;
                                    if (fileNode3 instanceof StateHolder) {
                                        cache2 = new ResourceHolder((StateHolder) fileNode3);
                                    } else {
                                        cache2 = null;
                                    }
                                    // Same replace-and-close rule as for CueSheetPlayer, applied
                                    // to linkCache.
                                    if (m3uPlaylistSource.linkCache != null && m3uPlaylistSource.linkCache != cache2) {
                                        m3uPlaylistSource.linkCache.close();
                                    }
                                    m3uPlaylistSource.linkCache = cache2;
                                }
                                // 临时代理流由包装会话负责释放
                                previewSession = new ProxiedStreamSession(context, streamUrl, previewSession, fileNode3,
                                        smbFileNode, (VideoPreloader) source.pendingExtra, mediaPath, (PreloadResult) source.client);
                            }
                            // createView runs only now, after any preload session was attached
                            // above.
                            previewResult.view = previewSession.createView(context);
                            // A null view means the session can't show this media: it is released
                            // and the plain preview is tried.
                            if (previewResult.view != null) {
                                previewResult.size = new Point(-1, -1);
                                previewResult.session = previewSession;
                                return previewResult;
                            }
                            previewSession.release();
                        }
                    }
                }
            } catch (Exception e) {
                // Releasing a wrapped session covers its stream. Otherwise, a registered stream
                // is removed directly and the proxy may stop.
                if (previewSession != null) {
                    previewSession.release();
                }
                if (!(previewSession instanceof ProxiedStreamSession) && source != null && source.connected) {
                    StreamProxyServer.removeStreamByUrl((String) source.key);
                    ensureProxyRunning(context);
                }
            }
        }
        // 回退：普通预览
        try {
            NormalPreview normalPreview = (NormalPreview) LayoutInflater.from(context).inflate(R.layout.preview_normal, null);
            if (normalPreview != null) {
                normalPreview.setData(fileNode);
                // Width is maxSize.x capped at 500 dp, with 500 dp when maxSize.x is not positive;
                // height is always 250 dp. At density 2, maxSize.x 800 gives 800 by 500 px and
                // maxSize.x 0 gives 1000 by 500 px.
                int defaultPreviewWidth = (int) AppUtils.dpToPx(context.getResources(), 500.0f);
                int defaultPreviewHeight = (int) AppUtils.dpToPx(context.getResources(), 250.0f);
                int width = maxSize.x;
                if (width <= 0) {
                    width = defaultPreviewWidth;
                }
                int previewWidth = defaultPreviewWidth >= width ? width : defaultPreviewWidth;
                previewResult.size = new Point(previewWidth, defaultPreviewHeight);
                previewResult.view = normalPreview;
                previewResult.session = null;
            }
        } catch (Exception e) {
        }
        // Any exception in the fallback, a null maxSize included, leaves the result as it was
        // before the fallback began.
        return previewResult;
    }

    /**
     * Returns the SMB directory listing as an AudioSelection of the IndexKey and a map from folded
     * file name to URL, or null on interrupt or an unusable node. A fresh cache entry is reused;
     * otherwise the directory is listed over a new session and the result cached. Listing errors
     * propagate to the caller.
     */
    public static AudioSelection loadSubtitleIndex(SmbFileNode smbFileNode) throws IOException {
        if (!isNotInterrupted()) {
            return null;
        }
        IndexKey key = createCacheKey(smbFileNode);
        if (key == null) {
            return null;
        }
        String str = key.path;
        SmbCredentials credentials = key.credentials;
        long currentTime = System.currentTimeMillis();
        Map map;
        // An empty path skips the cache in both directions; the directory is still listed, but the
        // result is not stored.
        if (TextUtils.isEmpty(str)) {
            map = null;
        } else {
            synchronized (cacheLock) {
                // Expired entries are dropped before the lookup, so a stale listing is never
                // returned.
                evictExpired(currentTime);
                EntrySnapshot snapshot = (EntrySnapshot) indexCache.get(new IndexKey(str, credentials));
                if (snapshot == null) {
                    map = null;
                } else {
                    map = snapshot.entries;
                }
            }
        }
        if (map == null) {
            SmbUrl parse = SmbUrl.parse(key.path);
            SmbClient session = SessionRegistry.connect(parse, key.credentials);
            List<FileInfo> listFiles;
            try {
                listFiles = session.listFiles(parse, ListRequest.DEFAULT);
            } catch (Throwable th) {
                // closed is set on both paths, so the session is marked closed whether listing
                // succeeds or throws.
                session.closed = true;
                throw th;
            }
            session.closed = true;
            // An interrupt after listing returns null without caching the listing.
            if (!isNotInterrupted()) {
                return null;
            }
            HashMap hashMap = new HashMap();
            for (FileInfo fileInfo : listFiles) {
                if (fileInfo == null) {
                    continue;
                }
                SmbUrl location = fileInfo.url;
                // Only entries of type 5 that carry a URL are indexed.
                if (fileInfo.type == 5 && location != null) {
                    String str2 = fileInfo.name;
                    String lowerCase;
                    if (TextUtils.isEmpty(str2)) {
                        lowerCase = "";
                    } else {
                        // Keys are folded so names match regardless of case or Unicode
                        // composition: trailing slashes are stripped, NFC is applied where it
                        // succeeds, then Locale.ROOT lower case.
                        String stripped = FileUtils.stripTrailingSlashes(str2);
                        try {
                            stripped = Normalizer.normalize(stripped, Normalizer.Form.NFC);
                        } catch (RuntimeException unused) {
                        }
                        lowerCase = stripped.toLowerCase(Locale.ROOT);
                    }
                    // The first entry wins when two names fold to the same key, e.g. Movie.SRT and
                    // movie.srt.
                    if (!TextUtils.isEmpty(lowerCase) && !hashMap.containsKey(lowerCase)) {
                        hashMap.put(lowerCase, (String) location.url);
                    }
                }
            }
            // Age is counted from when listing finished, so the time is read again here.
            long currentTime2 = System.currentTimeMillis();
            if (!TextUtils.isEmpty(str)) {
                // The cache keeps an unmodifiable copy; this call returns the mutable map, whereas
                // a cache hit returns the unmodifiable one.
                Map<String, String> unmodifiableMap = Collections.unmodifiableMap(new HashMap(hashMap));
                Object obj2 = cacheLock;
                synchronized (obj2) {
                    evictExpired(currentTime2);
                    indexCache.put(new IndexKey(str, credentials), new EntrySnapshot(unmodifiableMap, currentTime2));
                    // Removes from the least recently used end until at most 16 entries remain;
                    // the hasNext guard ends the loop on an empty map.
                    while (true) {
                        if (indexCache.size() <= 16) {
                            break;
                        }
                        Iterator it = indexCache.keySet().iterator();
                        if (it.hasNext()) {
                            it.next();
                            it.remove();
                        } else {
                            break;
                        }
                    }
                }
            }
            map = hashMap;
        }
        return new AudioSelection(key, map, 9, false);
    }

    /**
     * Lists subtitle files for a video node, each registered with the proxy. A null or pathless
     * node or an interrupt gives an empty list; a matched listing, even an empty one, is returned
     * as is; only when the listing step yields null or throws does it fall back to statting
     * guessed names.
     */
    public static List searchSubtitles(SmbFileNode videoNode) {
        String path = null;
        List o = null;
        if (videoNode != null) {
            try {
                path = videoNode.getPath();
            } catch (Exception unused) {
                path = null;
            }
        }

        if (TextUtils.isEmpty(path)) {
            return Collections.EMPTY_LIST;
        }
        if (!isNotInterrupted()) {
            o = Collections.EMPTY_LIST;
        } else {
            // Exceptions from loading or matching are swallowed and leave o null, which sends the
            // call to the fallback.
            try {
                AudioSelection audioSelection = loadSubtitleIndex(videoNode);
                if (audioSelection != null) {
                    o = matchSubtitles(audioSelection, path);
                }
            } catch (Exception unused2) {
            }
        }
        return o != null ? o : filterExisting(videoNode, buildCandidates(path));
    }

    /**
     * Stats each candidate over its own SMB session and registers those that exist as type 5,
     * keeping candidate order. A null node skips every candidate. Not-found errors skip a
     * candidate quietly; other errors are rethrown to the outer handler, which also moves on to
     * the next one.
     */
    public static ArrayList filterExisting(SmbFileNode smbFileNode, List list) {
        ArrayList result = new ArrayList();
        SmbCredentials p = null;
        if (smbFileNode != null) {
            try {
                // Credentials for the node's path, falling back to its default credentials if that
                // lookup throws; createCacheKey uses the same rule.
                p = smbFileNode.getCredentialsForPath();
            } catch (Exception e) {
                p = smbFileNode.getCredentialsOrDefault();
            }
        }

        for (SubtitleCandidate candidate : (List<SubtitleCandidate>) list) {
            if (!isNotInterrupted()) {
                break;
            }
            try {
                String str = candidate.url;
                if (smbFileNode == null || TextUtils.isEmpty(str)) {
                    str = null;
                }
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                SmbUrl parse = SmbUrl.parse(str);
                boolean exists;
                try {
                    SmbClient session = SessionRegistry.connect(parse, p);
                    try {
                        exists = session.stat(parse).type == 5;
                    } catch (Throwable th) {
                        session.closed = true;
                        throw th;
                    }
                    // Marked closed on both paths, as in loadSubtitleIndex.
                    session.closed = true;
                } catch (Exception e3) {
                    if (!SmbErrors.isNotFound(e3)) {
                        throw e3;
                    }
                    continue;
                }
                if (exists) {
                    // Checked again after the network call, so an interrupt returns the partial
                    // result before another registration.
                    if (!isNotInterrupted()) {
                        return result;
                    }
                    addSubtitle(result, str, p, candidate);
                }
            } catch (Exception e4) {
            }
        }
        return result;
    }

    /**
     * Caller must hold cacheLock. Drops null snapshots and any whose stored time, kept in its size
     * field, is 30000 ms old or more: stored at 1000 and checked at 31000 is removed, checked at
     * 30999 is kept.
     */
    public static void evictExpired(long currentTime) {
        Iterator it = indexCache.entrySet().iterator();
        while (it.hasNext()) {
            EntrySnapshot snapshot = (EntrySnapshot) ((Map.Entry) it.next()).getValue();
            if (snapshot == null || currentTime - snapshot.size >= 30000) {
                it.remove();
            }
        }
    }

    /**
     * Picks the stream URL for a preview and returns it in a ConnectionFailureNotifier, with
     * connected true when the URL is a proxy registration, or null when the proxy can't supply
     * one. A supported SMB video with a live preloader is served from the preloader's session;
     * otherwise the node is registered with the proxy directly.
     */
    public static ConnectionFailureNotifier prepareSource(Context context, FileNode fileNode, String mediaPath, VideoPreloader preloader, int index) {
        // Non-SMB nodes and nodes that are not StateHolder stream from mediaPath directly, with
        // connected false, so no proxy cleanup is ever needed for them.
        // The SMB test reads mediaPath: a remote node's display path is its bare name.
        if (!(fileNode instanceof StateHolder) || !FileUtils.isSmbPath(mediaPath)) {
            return new ConnectionFailureNotifier(mediaPath, false, null, null, null, null);
        }
        SmbFileNode smbFileNode = null;
        if (fileNode instanceof SmbFileNode) {
            smbFileNode = (SmbFileNode) fileNode;
        }
        // The preloader path needs all three: an SMB node, a preloader and a video type it
        // supports.
        if (smbFileNode != null && preloader != null && VideoPreloader.isSupportedVideo(mediaPath)) {
            VideoPreloader.assertMainThread();
            PreloadResult preloadResult;
            if (!preloader.released) {
                LightMediaContext preloadInfo = preloader.getOrCreateSession(smbFileNode, index);
                if (preloadInfo != null) {
                    int currentIndex = preloader.currentIndex;
                    // movingBackward is true only when a valid current index exists and the new
                    // one is smaller: current 5 and index 3 give true; current -1 gives false.
                    preloader.movingBackward = currentIndex >= 0 && index < currentIndex;
                    preloader.currentIndex = index;
                    preloader.currentKey = preloadInfo.key;
                    preloader.submitSession(preloadInfo, 0);
                    preloader.updatePlayerPlaylist();
                    // The subtitle list is copied, so the result doesn't share the session's list.
                    List subtitleList = preloadInfo.subtitles == null ? Collections.EMPTY_LIST : new ArrayList(preloadInfo.subtitles);
                    preloadResult = new PreloadResult(preloadInfo.proxyUrl, preloadInfo.position, subtitleList, preloadInfo.subtitlesResolved);
                } else {
                    preloadResult = null;
                }
            } else {
                preloadResult = null;
            }
            // A released preloader, no session or an empty URL falls through to a direct proxy
            // registration.
            if (preloadResult != null && !TextUtils.isEmpty(preloadResult.url)) {
                return new ConnectionFailureNotifier(preloadResult.url, true, fileNode, smbFileNode, preloader, preloadResult);
            }
        }
        // 仅读取，以加载代理服务类
        int proxyFlags = MediaStreamProxyService.defaultFlags;
        // If the proxy service can't be started there is no URL to give, so the result is null.
        if (!StreamProxyService.startForegroundProxy(context, MediaStreamProxyService.class)) {
            return null;
        }
        String buildStreamUrl = StreamProxyServer.buildStreamUrl(fileNode, 2);
        if (TextUtils.isEmpty(buildStreamUrl)) {
            // Nothing was registered, yet the proxy was started above; this may stop it again.
            ensureProxyRunning(context);
            return null;
        }
        return new ConnectionFailureNotifier(buildStreamUrl, true, fileNode, smbFileNode, null, null);
    }

    /**
     * Builds the cache key from the node's display name parsed as an SMB URL, plus its
     * credentials; a null node, an empty name or any exception gives null.
     */
    public static IndexKey createCacheKey(SmbFileNode smbFileNode) {
        if (smbFileNode != null) {
            try {
                String str = smbFileNode.getDisplayName2();
                if (!TextUtils.isEmpty(str)) {
                    String url = (String) SmbUrl.parse(str).url;
                    SmbCredentials credentials;
                    try {
                        credentials = smbFileNode.getCredentialsForPath();
                    } catch (Exception e) {
                        credentials = smbFileNode.getCredentialsOrDefault();
                    }
                    return new IndexKey(url, credentials);
                }
            } catch (Exception unused) {
            }
        }
        return null;
    }

    /**
     * Removes the proxy stream for each result's path; a null list, null entries and empty paths
     * are skipped.
     */
    public static void cleanupFiles(List list) {
        if (list != null) {
            Iterator it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    SubtitleResult fileInfo = (SubtitleResult) it.next();
                    if (fileInfo != null && !TextUtils.isEmpty(fileInfo.path)) {
                        StreamProxyServer.removeStreamByUrl(fileInfo.path);
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * isInterrupted leaves the flag set, so every later check in the same thread also sees it.
     */
    public static boolean isNotInterrupted() {
        return !Thread.currentThread().isInterrupted();
    }

    /**
     * Prunes unused tokens, then asks the proxy service to stop when idle if cleanupAndCheckActive
     * returns false.
     */
    public static void ensureProxyRunning(Context context) {
        StreamProxyServer.pruneUnusedTokens();
        if (!StreamProxyServer.cleanupAndCheckActive()) {
            MediaStreamProxyService.requestStopWhenIdle(context);
        }
    }

}
