/*
 * Plays one media path with a Media3 ExoPlayer inside an AudioPlayerView, optionally clipped to a
 * start and end window. createView builds the view and player and sets the source without
 * preparing it. onResume prepares lazily, first seeking to a position kept in a process-wide
 * cache, and onPause saves that position and pauses. switchSource and retryPlayback rebuild the
 * source in place at the current position, and retryPlayback first lets an optional MetadataLoader
 * supply a replacement path. Artwork loads on a single background executor tagged by a generation
 * counter, and releasePlayer clears the fields, bumps that counter and shuts the executor down.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ClippingMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.DefaultExtractorsFactory;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MediaPlaybackController extends BaseMediaSession implements PlaybackController {
    /**
     * When true, the view is put in embedded mode and loadArtwork does nothing.
     */
    public final boolean embedded;

    public AudioPlayerView playerView;
    public ExoPlayer player;
    public final long clipStartMs;
    public final long clipEndMs;
    public PlayerListener playerListener;
    public NavigationListener navigationListener;
    public String preferredPath;
    public String fallbackPath;
    /**
     * Path currently loaded into the player; switchSource replaces it and puts the old value back
     * if the new source fails.
     */
    public String mediaPath;
    public MetadataLoader metadataLoader;
    public boolean hasPrevious;
    public boolean hasNext;

    public ExecutorService executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ArtworkLoader artworkLoader;
    public int artworkSize;
    /**
     * Incremented for every artwork request and by releasePlayer, so a request id taken in
     * loadArtwork equals this value only until a newer request or a release happens.
     */
    public volatile int generation;
    /**
     * True once prepare() has been called on the current source; onResume prepares lazily while
     * this is false.
     */
    public boolean prepared;
    /**
     * Play state applied after each successful prepare or source rebuild; starts true.
     */
    public boolean playWhenReady = true;
    /**
     * Set after a failed prepare; onResume then goes through retryPlayback instead of resuming.
     */
    public boolean errorState;
    /**
     * Guards tryLoadMetadata so the loader runs at most once until retryPlayback clears it.
     */
    public boolean loadingMetadata;
    public boolean pendingSeek;

    public MediaMetadata lastMetadata;
    /**
     * Play state captured by onPause just before it pauses the player.
     */
    public boolean wasPlaying;
    /**
     * Caller-supplied title; when non-empty it overrides metadata in updateDisplayTitle and
     * becomes the MediaItem title.
     */
    public CharSequence displayTitle;

    /**
     * Static, so remembered positions are shared by every controller in the process. Keys come
     * from getAudioPath and values are Long milliseconds; the synchronizedMap wrapper serializes
     * each single get, put and remove.
     */
    public static final Map positionCache = Collections.synchronizedMap(
            new BoundedLinkedHashMap(16, 0.75f, true)
    );


    /**
     * A negative clip start is clamped to 0; the clip end is kept as given, and an end not after
     * the start means play to the end of the source (see isClipped).
     */
    public MediaPlaybackController(Context context, String mediaPath, long clipStartMs, long clipEndMs,
            boolean embedded) {
        super(context, mediaPath);
        this.mediaPath = mediaPath;
        this.clipStartMs = Math.max(0L, clipStartMs);
        this.clipEndMs = clipEndMs;
        this.embedded = embedded;
    }

    /**
     * Records or forgets the resume position for the current audio path. Clipped playback is
     * skipped here, and onResume likewise never restores a cached position for clipped media.
     */
    public final void savePosition(ExoPlayer player) {
        String audioPath = getAudioPath();
        if (player == null || TextUtils.isEmpty(audioPath) || isClipped()) {
            return;
        }
        // Any RuntimeException from the player is swallowed, so saving never interrupts pause or
        // release.
        try {
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            // Example: at 900 ms the entry is removed; at 176000 ms of a 180000 ms track only 4000
            // ms remain, which is within 5000, so it is removed too; at 60000 ms it is stored. A
            // duration equal to C.TIME_UNSET, the long constant checked below, never triggers the
            // near-end rule.
            if (!TextUtils.isEmpty(audioPath) && position >= 1000L) {
                // Positions close to the end are forgotten so playback restarts from the beginning
                if (duration > 0L && duration != -9223372036854775807L && duration - position <= 5000L) {
                    positionCache.remove(audioPath);
                } else {
                    positionCache.put(audioPath, Math.max(0L, position));
                }
            } else if (!TextUtils.isEmpty(audioPath)) {
                positionCache.remove(audioPath);
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Rebuilds the player's source from newMediaPath at the current position and reapplies
     * playWhenReady. Returns true on success, or when there is no player yet, in which case only
     * the path is stored. Returns false with nothing changed if parseUri cannot resolve the path.
     */
    public final boolean switchSource(String newMediaPath) {
        Uri targetUri = parseUri(newMediaPath);
        if (targetUri == null) {
            return false;
        }
        ExoPlayer player = this.player;
        long position = 0L;
        if (player != null) {
            position = Math.max(0L, player.getCurrentPosition());
        }
        String previousMediaPath = this.mediaPath;
        Uri previousUri = parseUri(previousMediaPath);
        // Snapshots are taken before stopping so that on failure the previous source can be
        // restored with the same prepared and play state.
        boolean wasPrepared = this.prepared;
        boolean wasPlayingNow = player != null && player.getPlayWhenReady();
        try {
            if (player == null) {
                mediaPath = newMediaPath;
                return true;
            }
            player.stop();
            // prepareSource picks .ape handling and the MIME hint from sourcePath, not from
            // newMediaPath.
            prepareSource(player, targetUri, position);
            player.prepare();
            this.mediaPath = newMediaPath;
            this.prepared = true;
            this.errorState = false;
            player.setPlayWhenReady(playWhenReady);
            return true;
        } catch (RuntimeException e) {
            // Fall back to the previous source
            this.mediaPath = previousMediaPath;
            // The previous source is rebuilt at the same position but only prepared again if it
            // was prepared before. The method returns false even after a successful rollback, and
            // a failing rollback is swallowed, leaving prepared false.
            this.prepared = false;
            if (player != null && previousUri != null) {
                try {
                    player.stop();
                    prepareSource(player, previousUri, position);
                    if (wasPrepared) {
                        player.prepare();
                        this.prepared = true;
                    }
                    player.setPlayWhenReady(wasPlayingNow);
                    return false;
                } catch (RuntimeException recoveryError) {
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Clears the error UI, then first gives the MetadataLoader one chance to switch to a
     * replacement path. Only if that does not succeed is mediaPath rebuilt at the current position
     * and prepared.
     */
    public final void retryPlayback() {
        ExoPlayer player = this.player;
        if (player == null) {
            return;
        }
        // Clearing the guard lets tryLoadMetadata run again on every retry.
        loadingMetadata = false;
        AudioPlayerView playerView = this.playerView;
        if (playerView != null) {
            playerView.errorView.setVisibility(View.GONE);
            playerView.updatePlayButton();
        }
        if (tryLoadMetadata()) {
            errorState = false;
            return;
        }
        Uri targetUri = parseUri(mediaPath);
        // An unresolvable path leaves nothing prepared and shows a fixed failure string instead of
        // an exception message.
        if (targetUri == null) {
            prepared = false;
            errorState = true;
            if (this.playerView != null) {
                this.playerView.showError(context.getString(com.jalsabex.app.R.string.fileone_audio_playback_failed));
            }
            return;
        }
        try {
            long position = Math.max(0L, player.getCurrentPosition());
            player.stop();
            prepareSource(player, targetUri, position);
            player.prepare();
            prepared = true;
            errorState = false;
            player.setPlayWhenReady(playWhenReady);
        } catch (RuntimeException e) {
            // The exception message, or its class name, is shown and errorState stays set, so the
            // next onResume retries again.
            prepared = false;
            errorState = true;
            if (this.playerView != null) {
                this.playerView.showError(getErrorMessage(e));
            }
        }
    }

    /**
     * Stores the override title and refreshes the view at once, using the player's current
     * metadata or none when there is no player.
     */
    public final void setDisplayTitle(String title) {
        displayTitle = title;
        if (playerView != null) {
            ExoPlayer player = this.player;
            MediaMetadata mediaMetadata;
            if (player == null) {
                mediaMetadata = null;
            } else {
                mediaMetadata = player.getMediaMetadata();
            }
            updateDisplayTitle(mediaMetadata);
        }
    }

    public static Uri parseUri(String path) {
        Uri uri = Uri.parse(path);
        String scheme = uri == null ? null : uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "content".equalsIgnoreCase(scheme)) {
            return uri;
        }
        File file = "file".equalsIgnoreCase(scheme) && uri.getPath() != null ? new File(uri.getPath()) : new File(path);
        return file.exists() && !file.isDirectory() ? Uri.fromFile(file) : null;
    }

    @Override
    public final void onArtworkTargetSizeChanged() {
        throw null;
    }

    /**
     * Builds the view and a new ExoPlayer, returning null if sourcePath is empty, mediaPath does
     * not resolve, or player setup throws. The source is set but prepare() is not called here;
     * onResume does that while prepared is false, after seeking to any cached position.
     */
    @Override
    public final ScrollableLayout createView(Context context) {
        String audioPath = sourcePath;
        if (TextUtils.isEmpty(audioPath)) {
            return null;
        }
        Uri targetUri = parseUri(mediaPath);
        if (targetUri == null) {
            return null;
        }
        playerView = new AudioPlayerView(context);
        playerView.setEmbeddedPlayerMode(embedded);
        playerView.setPlaybackRetryListener(
                new PlaybackRetryListener2(this));

        updateDisplayTitle(null);
        // Example: a clip from 10000 to 40000 ms gives a 30000 ms duration; with no end after the
        // start the override is C.TIME_UNSET.
        playerView.setDurationOverrideMs(clipEndMs > clipStartMs ? clipEndMs - Math.max(0L, clipStartMs) : -9223372036854775807L);
        playerView.setNavigationListener(navigationListener);
        playerView.setArtworkTargetSizeChangeListener(this);
        AudioPlayerView navigationView = playerView;
        // Navigation flags are copied into the view before updateNavButtons so its buttons match
        // this controller.
        navigationView.hasPrevious = hasPrevious;
        navigationView.hasNext = hasNext;
        navigationView.updateNavButtons();
        // Opaque black as an ARGB int.
        playerView.setBackgroundColor(-16777216);

        try {
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            // EXTENSION_RENDERER_MODE_ON adds any extension renderers bundled with the app
            // alongside the built-in ones.
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            ExoPlayer.Builder builder = new ExoPlayer.Builder(context, renderersFactory);
            builder.setUsePlatformDiagnostics(false);
            ExoPlayer newPlayer = builder.build();
            player = newPlayer;
            // The wake mode follows the scheme of sourcePath.
            String scheme = TextUtils.isEmpty(audioPath) ? null : Uri.parse(audioPath).getScheme();
            int trackerType = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? 2 : 1;
            // Local files only need the wake lock (C.WAKE_MODE_LOCAL), network streams also keep the
            // wifi lock (C.WAKE_MODE_NETWORK)
            newPlayer.setWakeMode(trackerType);
            // The true flag hands audio focus handling to the player.
            player.setAudioAttributes(new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA).build(), true);
            // Pauses playback when audio becomes noisy, for example when headphones are unplugged.
            player.setHandleAudioBecomingNoisy(true);
            playerListener = new PlayerListener(this);
            player.addListener(playerListener);
            prepareSource(player, targetUri, 0L);
            // Starts paused; onResume decides whether to play.
            player.setPlayWhenReady(false);
            playerView.setPlayer(player);
            updateDisplayTitle(player.getMediaMetadata());
            // Artwork loading starts with whatever metadata is known before preparation.
            loadArtwork(player.getMediaMetadata());
        } catch (RuntimeException e) {
            // Any setup failure tears down the partly built player and view before returning null.
            releasePlayer();
            super.onPlaybackInactive();
            return null;
        }
        return playerView;
    }

    /**
     * Creates the view lazily on first use and then reuses it. Returns null once released or when
     * no context is available, and a failed creation releases the whole session.
     */
    public final AudioPlayerView ensurePlayerView(Context context) {
        if (released) {
            return null;
        }
        if (context == null) {
            // Falls back to the context held by the session when the caller passes none.
            context = this.context;
        }
        if (context == null) {
            return null;
        }
        if (playerView == null) {
            try {
                // The created view is also stored as contentView for the base session.
                if ((contentView = createView(context)) == null) {
                    release();
                    return null;
                }
            } catch (RuntimeException e) {
                release();
                return null;
            }
        }
        return playerView;
    }

    /**
     * Loads targetUri into the player at position, which counts from the clip start when clipping
     * applies.
     */
    public final void prepareSource(ExoPlayer player, Uri targetUri, long position) {
        String audioPath = sourcePath;
        // .ape sources, matched by a case-insensitive sourcePath suffix, skip MediaItem clipping:
        // a ProgressiveMediaSource is built directly and wrapped in a ClippingMediaSource. That is
        // why buildMediaItem is called with clipping turned off, so the clip is not applied twice.
        if (audioPath != null && audioPath.toLowerCase(Locale.US).endsWith(".ape")) {
            Context context = this.context;
            MediaItem mediaItem = buildMediaItem(targetUri, /* allowClipping */ false);
            // Loading progress is checked after every 1048576 bytes (1 MiB).
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(context),
                    new DefaultExtractorsFactory()).setContinueLoadingCheckIntervalBytes(1048576)
                    .createMediaSource(mediaItem);
            long startMs = clipStartMs;
            if (isClipped()) {
                // Example: a clip from 5000 to 0 ms gives startUs 5000000 and an end of
                // C.TIME_END_OF_SOURCE; a clip from 5000 to 20000 ms gives 5000000 to 20000000 us.
                long startUs = Util.msToUs(startMs);
                long endUs = C.TIME_END_OF_SOURCE;
                long endMs = clipEndMs;
                if (endMs > startMs) {
                    endUs = Util.msToUs(endMs);
                }
                // The flags after the times enable the initial discontinuity and turn off dynamic
                // clipping updates and clipping relative to the default position.
                mediaSource = new ClippingMediaSource(mediaSource, startUs, endUs, true, false, false);
            }
            List<MediaSource> sources = Collections.singletonList(mediaSource);
            // resetPosition true discards any earlier position, so the requested one is applied by
            // an explicit seek; a zero position needs none.
            player.setMediaSources(sources, true);
            if (position > 0L) {
                player.seekTo(position);
            }
            return;
        }
        // Other formats use MediaItem clipping and pass the start position directly.
        player.setMediaItem(buildMediaItem(targetUri, /* allowClipping */ true), position);
    }

    /**
     * Builds the MediaItem with an empty media id, the override title as metadata when set, and a
     * MIME hint from the extension. A clipping configuration is added only when requested and
     * clipping applies.
     */
    public final MediaItem buildMediaItem(Uri targetUri, boolean allowClipping) {
        MediaItem.Builder itemBuilder = new MediaItem.Builder().setMediaId("").setUri(targetUri);
        if (!TextUtils.isEmpty(displayTitle)) {
            itemBuilder.setMediaMetadata(new MediaMetadata.Builder().setTitle(displayTitle).build());
        }
        String mimeType = inferMimeType();
        if (TextUtils.isEmpty(mimeType)) {
            // A null hint leaves format detection to the player.
            mimeType = null;
        }
        itemBuilder.setMimeType(mimeType);
        if (allowClipping && isClipped()) {
            MediaItem.ClippingConfiguration.Builder clippedBuilder = new MediaItem.ClippingConfiguration.Builder();
            long startMs = clipStartMs;
            clippedBuilder.setStartPositionMs(startMs);
            long endMs = clipEndMs;
            // Without an end after the start, only the start is set, so the clip runs to the end
            // of the source.
            if (endMs > startMs) {
                clippedBuilder.setEndPositionMs(endMs);
            }
            itemBuilder.setClippingConfiguration(clippedBuilder.build());
        }
        return itemBuilder.build();
    }

    /**
     * Maps the sourcePath extension to a MIME type; only .flac and .ape are recognised and
     * anything else returns null.
     */
    private String inferMimeType() {
        String audioPath = sourcePath;
        if (TextUtils.isEmpty(audioPath)) {
            return null;
        }
        String lowerPath = audioPath.toLowerCase(Locale.US);
        // Strip query and fragment from URIs before looking at the extension
        if (lowerPath.startsWith("http://") || lowerPath.startsWith("https://") || lowerPath.startsWith("content://")
                || lowerPath.startsWith("file://")) {
            int length = audioPath.length();
            int queryIndex = audioPath.indexOf('?');
            if (queryIndex >= 0) {
                length = Math.min(length, queryIndex);
            }
            int fragmentIndex = audioPath.indexOf('#');
            if (fragmentIndex >= 0) {
                length = Math.min(length, fragmentIndex);
            }
            if (length != audioPath.length()) {
                audioPath = audioPath.substring(0, length);
            }
        }
        String name = audioPath.toLowerCase(Locale.US);
        if (name.endsWith(".flac")) {
            return "audio/flac";
        } else if (name.endsWith(".ape")) {
            return "audio/x-ape";
        }
        return null;
    }

    /**
     * Saves the resume position, remembers whether playback was requested, pauses, and then marks
     * the base session inactive. A player error only resets wasPlaying.
     */
    @Override
    public final void onPause() {
        if (player != null) {
            try {
                savePosition(player);
                wasPlaying = player.getPlayWhenReady();
                player.setPlayWhenReady(false);
            } catch (RuntimeException ignored) {
                wasPlaying = false;
            }
        }
        super.onPlaybackInactive();
    }

    /**
     * An earlier error leads to retryPlayback. Otherwise the source is prepared on the first
     * resume and playback is set to playWhenReady.
     */
    @Override
    public final void onResume() {
        ExoPlayer player = this.player;
        if (player == null) {
            return;
        }
        if (errorState) {
            retryPlayback();
            return;
        }
        try {
            if (!prepared) {
                String audioPath = getAudioPath();
                boolean hasPositionKey = !TextUtils.isEmpty(audioPath) && !isClipped();
                if (hasPositionKey) {
                    // The cached position is applied before prepare so playback starts there;
                    // empty paths and clipped media never read the cache, matching savePosition.
                    Long cachedPosition = (Long) positionCache.get(audioPath);
                    if (cachedPosition != null && cachedPosition > 0L) {
                        player.seekTo(Math.max(0L, cachedPosition.longValue()));
                    }
                }
                this.player.prepare();
                prepared = true;
            }
            AudioPlayerView playerView = this.playerView;
            if (playerView != null) {
                playerView.errorView.setVisibility(View.GONE);
                playerView.updatePlayButton();
            }
            this.player.setPlayWhenReady(playWhenReady);
        } catch (RuntimeException e) {
            // On failure the session is marked inactive and errorState is set, so the next
            // onResume goes through retryPlayback.
            super.onPlaybackInactive();
            prepared = false;
            errorState = true;
            AudioPlayerView playerView = this.playerView;
            if (playerView != null) {
                playerView.showError(getErrorMessage(e));
            }
        }
    }

    /**
     * Hands the request to the navigation listener only when a previous item is flagged; true
     * means the request was passed on, not that the item changed.
     */
    @Override
    public final boolean skipPrevious() {
        if (hasPrevious) {
            NavigationListener listener = navigationListener;
            if (listener != null) {
                listener.onPreviousRequested();
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same rule as skipPrevious, for the next item.
     */
    @Override
    public final boolean skipNext() {
        if (hasNext) {
            NavigationListener listener = navigationListener;
            if (listener != null) {
                listener.onNextRequested();
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isPlaying() {
        ExoPlayer player = this.player;
        return player != null && player.isPlaying();
    }

    @Override
    public final boolean canSkipNext() {
        return hasNext;
    }

    @Override
    public final boolean canSkipPrevious() {
        return hasPrevious;
    }

    /**
     * Asks the MetadataLoader to resolve mediaPath and passes a non-empty result to switchSource
     * as the new media path; returns true only if that switch succeeds. loadingMetadata stays set
     * afterwards, so later calls return false until retryPlayback clears it.
     */
    public final boolean tryLoadMetadata() {
        MetadataLoader callback = metadataLoader;
        if (callback == null || loadingMetadata) {
            return false;
        }
        loadingMetadata = true;
        String nativeSourceId = mediaPath;
        String newTitle = null;
        boolean metadataChanged = false;
        try {
            newTitle = callback.resolve(nativeSourceId);
            if (!TextUtils.isEmpty(newTitle) && switchSource(newTitle)) {
                metadataChanged = true;
            }
            return metadataChanged;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // onResolved always runs, with the resolved string (null if resolve threw) and whether
            // the switch worked; its own exceptions are swallowed.
            try {
                callback.onResolved(newTitle, metadataChanged);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Cache key for positions: preferredPath when it gives a non-empty value, else sourcePath,
     * with a file: URI reduced to its path in both cases.
     */
    public final String getAudioPath() {
        String preferred = toFilePath(preferredPath);
        return !TextUtils.isEmpty(preferred) ? preferred : toFilePath(sourcePath);
    }

    /**
     * Example: start 0 and end 0 is unclipped; start 0 and end 30000 plays only the first 30 s;
     * start 5000 and end 0 skips the first 5 s and plays to the end.
     */
    public final boolean isClipped() {
        return clipStartMs > 0L || clipEndMs > clipStartMs;
    }

    /**
     * The override title wins. Otherwise the metadata title (or displayTitle) and artist (or
     * albumArtist) are joined as title - artist, or either one is used alone, then albumTitle,
     * then empty. Example: title Song with no artist and albumArtist Band gives Song - Band.
     */
    public final void updateDisplayTitle(MediaMetadata mediaMetadata) {
        if (playerView == null) {
            return;
        }
        if (!TextUtils.isEmpty(displayTitle)) {
            playerView.setDisplayTitle(displayTitle);
            return;
        }
        if (mediaMetadata == null) {
            // Without metadata, an empty title is passed to setDisplayTitleOrHide.
            playerView.setDisplayTitleOrHide("");
            return;
        }
        CharSequence title = mediaMetadata.title;
        CharSequence diskNumber = mediaMetadata.displayTitle;
        if (TextUtils.isEmpty(title)) {
            title = TextUtils.isEmpty(diskNumber) ? "" : diskNumber;
        }
        CharSequence artist = mediaMetadata.artist;
        CharSequence albumArtist = mediaMetadata.albumArtist;
        if (TextUtils.isEmpty(artist)) {
            artist = TextUtils.isEmpty(albumArtist) ? "" : albumArtist;
        }
        CharSequence displayTitle;
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(artist)) {
            displayTitle = title.toString() + " - " + artist.toString();
        } else if (!TextUtils.isEmpty(title)) {
            displayTitle = title;
        } else if (!TextUtils.isEmpty(artist)) {
            displayTitle = artist;
        } else {
            CharSequence displayTitle2 = mediaMetadata.albumTitle;
            if (TextUtils.isEmpty(displayTitle2)) {
                displayTitle2 = null;
            }
            if (!TextUtils.isEmpty(displayTitle2)) {
                displayTitle = displayTitle2;
            } else {
                displayTitle = "";
            }
        }
        playerView.setDisplayTitleOrHide(displayTitle);
    }

    /**
     * Clears the view's artwork and starts an asynchronous load for the given metadata at the
     * view's current target size; skipped without a view or in embedded mode.
     */
    public final void loadArtwork(MediaMetadata mediaMetadata) {
        AudioPlayerView view = this.playerView;
        if (view == null || embedded) {
            return;
        }
        // Each request takes a new generation number; a newer request or releasePlayer moves
        // generation past this id.
        int requestId = ++generation;
        int targetSize = view.getArtworkTargetSize();
        lastMetadata = mediaMetadata;
        artworkSize = targetSize;
        view.clearArtwork();
        try {
            // The single-thread executor is created on demand and again after releasePlayer has
            // shut it down; scheduling errors such as a rejected execution are ignored.
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new ArtworkTask(this, requestId, view, mediaMetadata, targetSize));
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Submits a SavePositionRunnable to the same single-thread executor, only while an artwork
     * loader is set and the session is not released.
     */
    public final void runOnExecutor() {
        if (artworkLoader == null || released) {
            return;
        }
        try {
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new SavePositionRunnable(0, this));
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * References are captured first because the fields are nulled before the old objects are
     * cleaned up. Each view detach step has its own try so one failure does not skip the rest.
     */
    public final void releasePlayer() {
        ExoPlayer oldPlayer = player;
        PlayerListener holder = playerListener;
        AudioPlayerView view = playerView;
        ExecutorService executorRef = this.executor;
        try {
            detachPlayer(oldPlayer);
        } catch (RuntimeException ignored) {
        }
        player = null;
        playerListener = null;
        playerView = null;
        executor = null;
        // Bumping generation puts it past every outstanding artwork request id.
        generation++;
        prepared = false;
        errorState = false;
        wasPlaying = false;
        pendingSeek = false;
        // Drops any callbacks still queued on the main-thread handler.
        mainHandler.removeCallbacksAndMessages(null);
        if (executorRef != null) {
            try {
                // shutdownNow also interrupts a task that is already running.
                executorRef.shutdownNow();
            } catch (RuntimeException ignored) {
            }
        }
        if (view != null) {
            try {
                view.setNavigationListener(null);
            } catch (RuntimeException ignored) {
            }
            try {
                view.setPlaybackRetryListener(null);
            } catch (RuntimeException ignored) {
            }
            try {
                view.setArtworkTargetSizeChangeListener(null);
            } catch (RuntimeException ignored) {
            }
            try {
                view.errorView.setVisibility(View.GONE);
                view.updatePlayButton();
            } catch (RuntimeException ignored) {
            }
            try {
                view.setPlayer(null);
            } catch (RuntimeException ignored) {
            }
            Runnable clearRunnable = new TaskRunnable(1, view);
            try {
                clearRunnable.run();
            } catch (RuntimeException ignored) {
            }
        }
        // The base session receives the old player and listener after the view no longer refers to
        // the player.
        BaseMediaSession.releaseListener(oldPlayer, holder);
        super.onPlaybackInactive();
    }

    /** Stops the outgoing player so it holds no media while the session is torn down. */
    private static void detachPlayer(ExoPlayer player) {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
        }
    }

    /**
     * Returns the exception message, or the simple class name when the message is empty; for
     * example, an IllegalStateException with no message gives IllegalStateException. A null error
     * gives null.
     */
    public static String getErrorMessage(Throwable error) {
        if (error == null) {
            return null;
        }
        String message = error.getMessage();
        return TextUtils.isEmpty(message) ? error.getClass().getSimpleName() : message;
    }

    public static String toFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = Uri.parse(path);
        if (uri != null && "file".equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(uri.getPath())) {
            return uri.getPath();
        }
        return path;
    }

    /**
     * Clearing metadataLoader first stops any further resolve. The position is saved before
     * releasePlayer nulls the player, and the base release runs last.
     */
    @Override
    public final void release() {
        metadataLoader = null;
        savePosition(player);
        releasePlayer();
        super.release();
    }

    /**
     * Null before createView succeeds and after releasePlayer.
     */
    @Override
    public final Player getPlayer() {
        return player;
    }
}
