package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Preview session of a .cue sheet: its tracks play one after another from the audio file they
 * name, each clipped to its start and end offset. A track's audio location is resolved off the
 * main thread (MultiTaskRunnable kind 0, then DispatchRunnable4 kind 1); only the latest request
 * plays. When a track ends, RecentAccessStore (its completion listener) posts RunnableTask kind 1,
 * which plays the next track or finishes the sheet.
 */
public final class CueSheetPlayer extends TrackListSession {
    public String albumTitle;
    public List tracks = Collections.EMPTY_LIST;
    public CueTrack currentTrack;
    /** Stream URLs of the files beside a remote sheet. */
    public ResourceHolder cache;
    /** Gives the sheet's new location when its stream has to be opened again. */
    public PathCallback callback;
    /** A location change waiting for the track session's answer (CloudSourceManager). */
    public TrackState pendingChange;

    public CueSheetPlayer(Context context, String path) {
        super(context, path);
    }

    @Override
    public Object parseList(String text) {
        return Checks.parseCueSheet(text);
    }

    @Override
    public void onListRead(Object list) {
        ValuePair sheet = (ValuePair) list;
        albumTitle = (String) sheet.first;
        tracks = sheet.second == null ? Collections.EMPTY_LIST : (List) sheet.second;
        if (!tracks.isEmpty()) {
            playTrack((CueTrack) tracks.get(0));
        }
    }

    @Override
    public int trackCount() {
        return tracks.size();
    }

    @Override
    public int currentIndex() {
        return currentTrack == null ? -1 : tracks.indexOf(currentTrack);
    }

    @Override
    public void playIndex(int index) {
        playTrack((CueTrack) tracks.get(index));
    }

    public boolean isCurrentRequest(int request) {
        return !released && request == requestId;
    }

    /** Makes track the current one and resolves its audio file in the background. */
    public void playTrack(CueTrack track) {
        if (released) {
            return;
        }
        int request = ++requestId;
        currentTrack = track;
        if (!submitTask(new MultiTaskRunnable(request, 0, this, track))) {
            finish();
        }
    }

    /** On the main thread, for the current request: plays track from the resolved audio location. */
    public void playTrack(CueTrack track, String audioPath) {
        if (TextUtils.isEmpty(audioPath)) {
            finish();
            return;
        }
        String title = track.title;
        if (!TextUtils.isEmpty(track.performer) && !TextUtils.isEmpty(title)) {
            title = title + " - " + track.performer;
        }
        showTrack(audioPath, track.startMs, track.endMs, title, new CloudSourceManager(this),
                new RecentAccessStore(track, this));
    }

    /**
     * Background: where the sheet's file name points. A remote sheet asks its cache for the
     * sibling's stream; otherwise the name is taken relative to the sheet's current location.
     */
    public String resolveSourcePath(String file, int request) {
        ResourceHolder holder = cache;
        if (holder != null) {
            String url = holder.lookup(file);
            if (!TextUtils.isEmpty(url) || !isCurrentRequest(request)) {
                return url;
            }
        }
        return resolveRelative(mediaPath, file);
    }

    /** The track after track in the sheet, or null after the last one. */
    public CueTrack findNextTrack(CueTrack track) {
        int index = tracks.indexOf(track);
        return index >= 0 && index + 1 < tracks.size() ? (CueTrack) tracks.get(index + 1) : null;
    }

    /** Applies (unless the track session failed to switch to it) the staged location change. */
    public void commitPendingChange(boolean failed) {
        TrackState state = pendingChange;
        pendingChange = null;
        if (state != null && !failed && !TextUtils.isEmpty(state.path)) {
            mediaPath = state.path;
        }
    }

    @Override
    public void release() {
        super.release();
        ResourceHolder holder = cache;
        cache = null;
        if (holder != null) {
            holder.close();
        }
    }
}
