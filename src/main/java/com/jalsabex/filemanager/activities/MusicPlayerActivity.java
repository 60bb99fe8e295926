package com.jalsabex.filemanager.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AudioPlayerView;
import unnamed.AudioSelection;
import unnamed.BaseMediaSession;
import unnamed.FileNode;
import unnamed.FileUtils;
import unnamed.MediaPlaybackController;
import unnamed.NavigationListener;
import unnamed.PaddingInsetsListener;
import unnamed.PathLoader;
import unnamed.SessionController;
import unnamed.TrackListSession;
import unnamed.WindowInsetsHelper;
import unnamed.WorkerTask;

/**
 * The music player screen: plays a list of audio files (and .m3u/.cue lists) one after another,
 * each as a preview session (AppUtils.createMediaItem), and publishes the playing session to
 * AudioPlaybackService, whose media notification reopens this screen with the session id.
 * The list comes in the intent's data, built by buildPlaylistUri.
 */
public final class MusicPlayerActivity extends Activity implements NavigationListener {
    public static final String SCHEME = "fileone-playlist";
    public static final String EXTRA_SESSION_ID = "com.jalsabex.filemanager.extra.PLAYBACK_SESSION_ID";
    /** Guards the screen's statics; callers read it before calling in. */
    public static final Object LOCK = new Object();
    public static final Object companion = LOCK;

    public LinearLayout container;
    public FrameLayout sessionFrame;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;

    public final ArrayList<String> paths = new ArrayList<>();
    public int index;
    public String sessionId;
    public BaseMediaSession activeSession;
    public SessionController controller;
    /** The location the current item was switched to after a failure, until the next item. */
    public String pendingPath;
    public final PathLoader pathLoader = new PathLoader(this);

    /** A list of files and the position to start at, as the screen's intent data. */
    public static String buildPlaylistUri(int index, List files) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority("play")
                .appendQueryParameter("index", String.valueOf(index));
        for (Object item : files) {
            String path = resolvePath((FileNode) item);
            if (!TextUtils.isEmpty(path)) {
                builder.appendQueryParameter("path", path);
            }
        }
        return builder.build().toString();
    }

    /** The location an item plays from. */
    public static String resolvePath(FileNode item) {
        return item == null ? null : item.getPath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new SessionController(this);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(-16777216);
        sessionFrame = new FrameLayout(this);
        container.addView(sessionFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(container);
        WindowInsetsHelper.setCompatInsetsListener(container, new PaddingInsetsListener(this, container,
                container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingBottom()));
        openIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openIntent(intent);
    }

    /** A playlist intent starts its list; the notification's intent (same session id) keeps playing. */
    public void openIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !SCHEME.equals(data.getScheme())) {
            if (activeSession == null) {
                finish();
            }
            return;
        }
        paths.clear();
        paths.addAll(data.getQueryParameters("path"));
        int start = 0;
        try {
            start = Integer.parseInt(data.getQueryParameter("index"));
        } catch (NumberFormatException e) {
            // Start at the first file
        }
        sessionId = String.valueOf(System.nanoTime());
        if (paths.isEmpty()) {
            finish();
            return;
        }
        showIndex(Math.max(0, Math.min(start, paths.size() - 1)));
    }

    /** Replaces the playing session by one for the file at position i, and starts it. */
    public void showIndex(int i) {
        closeSession();
        index = i;
        resetPendingState();
        String path = paths.get(i);
        BaseMediaSession session = AppUtils.createMediaItem(this, path);
        if (session == null) {
            return;
        }
        if (session instanceof MediaPlaybackController) {
            MediaPlaybackController audio = (MediaPlaybackController) session;
            audio.hasPrevious = i > 0;
            audio.hasNext = i < paths.size() - 1;
            audio.navigationListener = this;
            audio.metadataLoader = new AudioSelection(this, getCurrentFile(), 0);
        } else if (session instanceof TrackListSession) {
            ((TrackListSession) session).controller = controller;
        }
        // The last file's end leaves the list where it is; the others move on.
        session.setListener(ended -> sessionFrame.post(() -> {
            if (ended == activeSession && index < paths.size() - 1) {
                showIndex(index + 1);
            }
        }));
        Object view = session.createView(this);
        if (view == null) {
            session.release();
            return;
        }
        activeSession = session;
        sessionFrame.addView((View) view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The remote's keys start at the player's play button once it is on screen, as in the preview (a list's
        // player: TrackListSession.showTrack).
        if (view instanceof AudioPlayerView) {
            ((View) view).post(new WorkerTask(4, view));
        }
        session.activate();
        controller.setActive(true);
    }

    public void closeSession() {
        BaseMediaSession session = activeSession;
        activeSession = null;
        if (sessionFrame != null) {
            sessionFrame.removeAllViews();
        }
        if (session instanceof unnamed.PlaybackController) {
            AudioPlaybackService.releaseMatching(((unnamed.PlaybackController) session).getPlayer());
        }
        if (session != null) {
            session.close();
        }
    }

    @Override
    public void onNextRequested() {
        if (index < paths.size() - 1) {
            showIndex(index + 1);
        }
    }

    @Override
    public void onPreviousRequested() {
        if (index > 0) {
            showIndex(index - 1);
        }
    }

    /** The bottom inset goes to the player area, so its controls stay above the navigation bar. */
    public void applyInsets() {
        if (sessionFrame != null) {
            sessionFrame.setPadding(0, 0, 0, insetBottom);
        }
    }

    /** The current item's session asks where item plays from now (its stream failed). */
    public String getLabel(FileNode item) {
        return resolvePath(item);
    }

    /** The current item's session switched (or not) to path after a failure. */
    public void applyOption(String path, boolean switched) {
        pendingPath = switched ? path : null;
    }

    /** The current item prepared from path: the screen (and its task in recents) shows its name. */
    public void onPathLoaded(String path) {
        setTitle(FileUtils.getFileName(path));
    }

    public void resetPendingState() {
        pendingPath = null;
    }

    public boolean isSessionValid(BaseMediaSession session) {
        return session != null && session == activeSession && !session.released;
    }

    public FileNode getCurrentFile() {
        return index >= 0 && index < paths.size() ? FileNode.fromPath(paths.get(index)) : null;
    }

    /** Leaving the screen keeps the music playing (the service holds it); closing it stops it. */
    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            closeSession();
        }
        super.onDestroy();
    }
}
