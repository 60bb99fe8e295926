package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.source.preload.TargetPreloadStatusControl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * The shared player of an SMB video preview: one ExoPlayer and a preload manager that prepares
 * the current and neighbouring videos (VideoPreloader decides which), handed from one
 * PlaybackController2 (the owner) to the next as the user pages through the videos. Everything
 * runs on the main thread.
 */
public final class LoadSettings implements Player.Listener {
    /** An idle player with no owner drops its media after this long. */
    public static final long IDLE_RELEASE_MS = 30_000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AssSubtitleHandler assSubtitleHandler;
    public final SubtitleStore subtitleStore;
    public final DefaultPreloadManager preloadManager;
    public final ExoPlayer player;

    /** The playlist VideoPreloader keeps: sources by key, in playlist order. */
    public final LinkedHashMap sources = new LinkedHashMap();
    /** Keys the preload manager keeps sources for. */
    public final HashSet retainedKeys = new HashSet();
    /** Keys held by a paused owner: they take a playlist slot of their own. */
    public final HashSet pinnedKeys = new HashSet();
    /** How much (ms) to preload, by playlist position; positions not listed are not preloaded. */
    public final HashMap preloadDelays = new HashMap();
    public String currentKey;
    public String nextKey;
    public MediaItem currentItem;
    public int currentIndex = -1;
    public int updateDepth;
    public boolean invalidated;

    /** What the player holds now, and whether it came from the preload manager. */
    public String activeKey;
    public MediaItem activeMediaItem;
    public int activeIndex = -1;
    public boolean usingPreloadedSource;
    /** The item the owner asked for last. */
    public PreloadSource pendingRequest;
    /** Uris the owner reloaded for TS audio recovery. */
    public final HashSet tsRecoveryUris = new HashSet();

    public PlaybackController2 owner;
    /** The owner's view shows the player. */
    public boolean ownerAttached;
    /** The owner was paused (its page left). */
    public boolean ownerDetached;
    /** A paused owner keeps the player's media. */
    public boolean holdRequested;
    public boolean suspended;
    public boolean playerReady;
    public boolean idle = true;
    public boolean released;
    public final Runnable idleRunnable = this::releaseIdleMedia;
    /** The one-time start (WorkerTask): started once it ran; cancelled when released first. */
    public boolean started;
    public boolean cancelled;
    public boolean completed;
    public boolean failed;

    public LoadSettings(Context context) {
        assSubtitleHandler = new AssSubtitleHandler(new AssRenderLimits(2073600));
        subtitleStore = new SubtitleStore();
        SegmentTimesCallback seekTimes = (uri, timesMs) -> {
            long[] copy = timesMs.clone();
            handler.post(() -> onUriTimestamps(uri.toString(), uri, copy));
        };
        DefaultMediaSourceFactory mediaSourceFactory = PlaybackController2.createMediaSourceFactory(context,
                assSubtitleHandler, subtitleStore, seekTimes, seekTimes);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        renderersFactory.setMediaCodecSelector(new CodecSelector(19));
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        TargetPreloadStatusControl<Integer> statusControl = position -> {
            Long durationMs = (Long) preloadDelays.get(position);
            return durationMs == null ? null
                    : new DefaultPreloadManager.Status(DefaultPreloadManager.Status.STAGE_LOADED_FOR_DURATION_MS,
                    durationMs);
        };
        DefaultPreloadManager.Builder builder = new DefaultPreloadManager.Builder(context, statusControl)
                .setMediaSourceFactory(mediaSourceFactory)
                .setRenderersFactory(new AssRenderersFactory(assSubtitleHandler, renderersFactory));
        preloadManager = builder.build();
        player = builder.buildExoPlayer(new ExoPlayer.Builder(context)
                .setUsePlatformDiagnostics(false)
                .setSeekBackIncrementMs(10000L)
                .setSeekForwardIncrementMs(10000L));
        player.addListener(subtitleStore);
        player.addListener(assSubtitleHandler);
        player.addListener(this);
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TypedDispatcher.throwIllegalState("video preload session must run on main thread");
        }
    }

    public void checkThread() {
        checkMainThread();
    }

    /** Start step 1: prepares the player for the media it already holds. */
    public void prepare() {
        if (released || player.getMediaItemCount() == 0) {
            return;
        }
        try {
            player.prepare();
        } catch (RuntimeException e) {
            failed = true;
            throw e;
        }
    }

    /** Start step 2: the preload manager starts loading the playlist around the current item. */
    public void load() {
        if (released) {
            return;
        }
        preloadManager.setCurrentPlayingIndex(currentIndex);
        preloadManager.invalidate();
        completed = true;
    }

    // ---------- playlist (VideoPreloader) ----------

    /** Starts a batch of playlist changes; the preload manager is told once, at the matching commit. */
    public void beginUpdate() {
        checkThread();
        updateDepth++;
    }

    public void commit() {
        checkThread();
        if (updateDepth > 0) {
            updateDepth--;
        }
        if (updateDepth == 0 && invalidated) {
            invalidated = false;
            if (!released) {
                preloadManager.setCurrentPlayingIndex(currentIndex);
                preloadManager.invalidate();
            }
        }
    }

    /** The preload targets changed: re-rank now, or at the end of the current batch. */
    public void invalidate() {
        invalidated = true;
        if (updateDepth == 0) {
            commit();
        }
    }

    /** Adds or replaces the source of source.key; only preloadable sources go to the preload manager. */
    public void addSource(PreloadSource source) {
        checkThread();
        PreloadSource previous = (PreloadSource) sources.get(source.key);
        if (previous != null && previous.mediaItem.equals(source.mediaItem)
                && previous.position == source.position && previous.preloadable == source.preloadable) {
            return;
        }
        if (previous != null && previous.preloadable) {
            preloadManager.remove(previous.mediaItem);
        }
        sources.put(source.key, source);
        if (source.preloadable && !released) {
            preloadManager.add(source.mediaItem, source.position);
        }
        invalidate();
    }

    public void removeSource(String key) {
        checkThread();
        PreloadSource source = (PreloadSource) sources.remove(key);
        retainedKeys.remove(key);
        pinnedKeys.remove(key);
        if (source != null && source.preloadable && !released) {
            preloadManager.remove(source.mediaItem);
        }
    }

    /**
     * The player already holds the current item: the pending request for it is met, and the
     * preload manager ranks the neighbours around it.
     */
    public void resumeCurrent() {
        checkThread();
        PreloadSource request = pendingRequest;
        if (request != null && request.key.equals(activeKey)) {
            pendingRequest = null;
        }
        currentIndex = activeIndex;
        invalidate();
    }

    // ---------- owner (PlaybackController2) ----------

    /**
     * On the handler's thread: the fragment start times found for a media uri (key is its string
     * form) go to the owner, whose swipe seeks jump between them.
     */
    public void onUriTimestamps(String key, Uri uri, long[] timestamps) {
        PlaybackController2 current = owner;
        if (current != null && !released) {
            current.updateFragmentSeekTimes(uri, timestamps);
        }
    }

    public void setPendingRequest(PreloadSource request) {
        pendingRequest = request;
    }

    /** The owner's page became active (true) or inactive (false); an inactive owner keeps its item. */
    public void setOwnerActive(PlaybackController2 controller, boolean active) {
        checkThread();
        if (owner != controller) {
            return;
        }
        ownerDetached = !active;
        suspended = !active;
        holdRequested = !active && activeKey != null;
        if (activeKey != null) {
            if (active) {
                pinnedKeys.remove(activeKey);
            } else {
                pinnedKeys.add(activeKey);
            }
        }
        updateIdleState();
    }

    /** A new owner took the player: what the previous one asked for no longer counts. */
    public void onOwnerChanged() {
        pendingRequest = null;
        suspended = false;
        holdRequested = false;
        updateIdleState();
    }

    public void onPlayerViewReady(PlaybackController2 controller) {
        if (owner == controller) {
            ownerAttached = true;
            updateIdleState();
        }
    }

    /** The owner prepared the player with its item; a directly loaded item is recorded as active. */
    public void onPrepared(PlaybackController2 controller) {
        if (owner != controller) {
            return;
        }
        if (activeMediaItem == null) {
            activeMediaItem = player.getCurrentMediaItem();
            activeKey = controller.preloadKey;
            activeIndex = controller.preloadIndex;
        }
        idle = false;
        updateIdleState();
    }

    /** An idle player whose owner left (or that has none) drops its media after IDLE_RELEASE_MS. */
    public void updateIdleState() {
        handler.removeCallbacks(idleRunnable);
        if (!released && idle && (owner == null || ownerDetached) && !holdRequested) {
            handler.postDelayed(idleRunnable, IDLE_RELEASE_MS);
        }
    }

    public void releaseIdleMedia() {
        if (!released && idle && (owner == null || ownerDetached) && !holdRequested) {
            activeKey = null;
            activeMediaItem = null;
            activeIndex = -1;
            clearPlayerMedia();
        }
    }

    /** Stops the player and removes its media; the preloaded sources stay with the preload manager. */
    public void clearPlayerMedia() {
        usingPreloadedSource = false;
        tsRecoveryUris.clear();
        if (released) {
            return;
        }
        player.stop();
        player.clearMediaItems();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        playerReady = playbackState == Player.STATE_READY;
        boolean nowIdle = playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED;
        if (nowIdle != idle) {
            idle = nowIdle;
            updateIdleState();
        }
    }

    public void release() {
        checkThread();
        if (released) {
            return;
        }
        released = true;
        cancelled = !started;
        handler.removeCallbacksAndMessages(null);
        owner = null;
        sources.clear();
        pinnedKeys.clear();
        retainedKeys.clear();
        try {
            preloadManager.release();
        } finally {
            player.release();
            subtitleStore.release();
            assSubtitleHandler.release();
        }
    }
}
