package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

import com.jalsabex.filemanager.activities.AudioPlaybackService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Base of the list sessions (.m3u playlist, .cue sheet): the page is a frame holding the current
 * track's audio session (an embedded MediaPlaybackController), which is replaced when the track
 * changes. Paging, playing state and the media notification's player follow the current track.
 */
public abstract class TrackListSession extends BaseMediaSession implements PlaybackController, NavigationListener {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The current track's session, or null before the first track plays. */
    public MediaPlaybackController mediaSession;
    public FrameLayout container;
    /** The list's own path when it is played through a proxy URL (the file it stands for). */
    public String preferredPath;
    /** Cover images beside the list's files (a share or cloud folder), handed to each track. */
    public ArtworkLoader artworkLoader;
    /** The music screen's controller when this list plays there (null in the preview pager). */
    public SessionController controller;
    /** The player the media notification was last told about. */
    public Player currentPlayer;
    /** Counts track requests: only the latest one may start playing. */
    public volatile int requestId;

    public TrackListSession(Context context, String path) {
        super(context, path);
    }

    /** Reads the list file (off the main thread) and shows the first track. */
    @Override
    public Object createView(Context context) {
        container = new FrameLayout(context);
        container.setBackgroundColor(-16777216);
        beginLoading();
        String location = mediaPath;
        if (!submitTask(() -> {
            Object list;
            try {
                list = parseList(MiscUtils.decodeBytesToString(readAll(location)));
            } catch (IOException | RuntimeException e) {
                list = null;
            }
            Object parsed = list;
            post(() -> {
                endLoading();
                if (!released && parsed != null) {
                    onListRead(parsed);
                } else if (!released) {
                    finish();
                }
            });
        })) {
            cancelLoading();
            return null;
        }
        return container;
    }

    /** In the background: the list file's text read into its tracks. */
    public abstract Object parseList(String text);

    /** On the main thread: the parsed list; the first track starts. */
    public abstract void onListRead(Object list);

    /** The number and the position of the current track, for the previous/next buttons. */
    public abstract int trackCount();

    public abstract int currentIndex();

    /** Plays the track at index (0 <= index < trackCount()). */
    public abstract void playIndex(int index);

    /** Reads a local file or a URL (http, content through the proxy) into memory. */
    public static byte[] readAll(String location) throws IOException {
        Uri uri = Uri.parse(location);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            try (InputStream in = new URL(location).openStream()) {
                return in.readAllBytes();
            }
        }
        if ("file".equalsIgnoreCase(scheme)) {
            location = uri.getPath();
        }
        return Files.readAllBytes(new File(location).toPath());
    }

    /**
     * Where a name written in a list file points: absolute paths and URLs stay as they are, other
     * names are taken relative to the list's own location (a local folder or a URL's folder).
     */
    public static String resolveRelative(String listLocation, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String entry = name.trim();
        if (entry.regionMatches(true, 0, "file://", 0, 7)) {
            return Uri.parse(entry).getPath();
        }
        if (entry.startsWith("/") || Uri.parse(entry).getScheme() != null && entry.contains("://")) {
            return entry;
        }
        entry = entry.replace('\\', '/');
        if (TextUtils.isEmpty(listLocation)) {
            return entry;
        }
        Uri base = Uri.parse(listLocation);
        String scheme = base.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            String basePath = base.getEncodedPath() == null ? "/" : base.getEncodedPath();
            String folder = basePath.substring(0, basePath.lastIndexOf('/') + 1);
            return base.buildUpon().encodedPath(folder + Uri.encode(entry, "/")).encodedQuery(null)
                    .fragment(null).build().toString();
        }
        String listPath = "file".equalsIgnoreCase(scheme) ? base.getPath() : listLocation;
        File folder = new File(listPath).getParentFile();
        File file = new File(folder, entry);
        File fileFolder = file.getParentFile();
        if (!file.exists() && fileFolder != null) {
            // Names in lists written on other systems often differ from the file in case only.
            String[] names = fileFolder.list();
            if (names != null) {
                for (String candidate : names) {
                    if (candidate.equalsIgnoreCase(file.getName())) {
                        return new File(fileFolder, candidate).getPath();
                    }
                }
            }
        }
        return file.getPath();
    }

    /**
     * Replaces the current track's session by one for audioPath, clipped to [startMs, endMs) when
     * endMs > startMs (endMs -1 plays to the end). The new session plays at once while this page is
     * the active one; listener hears when it finishes.
     */
    public void showTrack(String audioPath, long startMs, long endMs, String title, MetadataLoader loader,
            SessionListener completion) {
        releaseTrackSession();
        if (released || TextUtils.isEmpty(audioPath) || container == null) {
            return;
        }
        MediaPlaybackController session = new MediaPlaybackController(context, audioPath, startMs, endMs, false);
        session.hasPrevious = canSkipPrevious();
        session.hasNext = canSkipNext();
        session.navigationListener = this;
        session.artworkLoader = artworkLoader;
        session.metadataLoader = loader;
        session.setListener(completion);
        if (!TextUtils.isEmpty(title)) {
            session.displayTitle = title;
        }
        Object view = session.createView(container.getContext());
        if (view == null) {
            session.release();
            return;
        }
        mediaSession = session;
        container.addView((View) view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (active) {
            session.playerView.post(new WorkerTask(4, session.playerView));
            session.activate();
        }
        session.runOnExecutor();
        handleCommands(session.getPlayer());
    }

    /**
     * The current track's player changed: the music screen's controller (when this list plays
     * there) publishes the new one to the media notification; a released list's player leaves it.
     */
    public void handleCommands(Player player) {
        Player previous = currentPlayer;
        currentPlayer = player;
        if (previous == player) {
            return;
        }
        if (controller != null && player != null) {
            controller.setActive(true);
        } else if (player == null) {
            AudioPlaybackService.releaseMatching(previous);
        }
    }

    /** Switches the current track's playing on (true) or off. */
    public void setEnabled(boolean enabled) {
        MediaPlaybackController session = mediaSession;
        if (session != null) {
            if (enabled) {
                session.activate();
            } else {
                session.deactivate();
            }
        }
    }

    public void releaseTrackSession() {
        MediaPlaybackController session = mediaSession;
        mediaSession = null;
        if (container != null) {
            container.removeAllViews();
        }
        if (session != null) {
            session.setListener(null);
            session.close();
        }
    }

    /** The last track ended: the pager may move on to the next file. */
    public void finish() {
        onPlaybackCompleted();
    }

    @Override
    public void onResume() {
        if (mediaSession != null) {
            mediaSession.activate();
        }
    }

    @Override
    public void onPause() {
        if (mediaSession != null) {
            mediaSession.deactivate();
        }
    }

    @Override
    public void release() {
        requestId++;
        released = true;
        handler.removeCallbacksAndMessages(null);
        releaseTrackSession();
        handleCommands(null);
        container = null;
        super.release();
    }

    @Override
    public boolean skipPrevious() {
        int index = currentIndex();
        if (index <= 0) {
            return false;
        }
        playIndex(index - 1);
        return true;
    }

    @Override
    public boolean skipNext() {
        int index = currentIndex();
        if (index < 0 || index >= trackCount() - 1) {
            return false;
        }
        playIndex(index + 1);
        return true;
    }

    @Override
    public void onNextRequested() {
        skipNext();
    }

    @Override
    public void onPreviousRequested() {
        skipPrevious();
    }

    @Override
    public boolean isPlaying() {
        return mediaSession != null && mediaSession.isPlaying();
    }

    @Override
    public boolean canSkipNext() {
        int index = currentIndex();
        return index >= 0 && index < trackCount() - 1;
    }

    @Override
    public boolean canSkipPrevious() {
        return currentIndex() > 0;
    }

    @Override
    public Player getPlayer() {
        return mediaSession == null ? null : mediaSession.getPlayer();
    }

    /** The track view asks its own session (the current track's) about the artwork size. */
    @Override
    public void onArtworkTargetSizeChanged() {
    }
}
