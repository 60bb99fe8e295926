package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Preview session of an .m3u playlist: its entries (taken relative to the playlist's location, or
 * through the cache of stream URLs for a remote playlist) play one after another. Entries that
 * can't be played from where they point are skipped.
 */
public final class M3uPlaylistSource extends TrackListSession {
    /** Where the playlist was opened from; entries are rebuilt against its new location on a retry. */
    public String sourceUri;
    public List tracks = Collections.EMPTY_LIST;
    public PlaylistTrack currentTrack;
    /** Stream URLs of the files beside a remote playlist. */
    public ResourceHolder linkCache;
    /** Gives the playlist's new location when its stream has to be opened again. */
    public PathCallback loadListener;
    /** A location change waiting for the track session's answer (AppServices). */
    public PendingLoad pendingLoad;

    public M3uPlaylistSource(Context context, String path) {
        super(context, path);
        sourceUri = path;
    }

    /** True when the location can be handed to the player: a web URL or an existing local file. */
    public static boolean isPlayableSource(String location) {
        return !TextUtils.isEmpty(location) && MediaPlaybackController.parseUri(location) != null;
    }

    /** Reads the entries: #EXTINF gives the next entry's title, other # lines are comments. */
    @Override
    public Object parseList(String text) {
        ArrayList entries = new ArrayList();
        if (TextUtils.isEmpty(text)) {
            return entries;
        }
        String title = null;
        for (String line : text.replace("\r\n", "\n").replace('\r', '\n').split("\n")) {
            String entry = line.trim();
            if (!entry.isEmpty() && entry.charAt(0) == '\ufeff') {
                entry = entry.substring(1).trim();
            }
            if (entry.isEmpty()) {
                continue;
            }
            if (entry.startsWith("#")) {
                if (entry.regionMatches(true, 0, "#EXTINF:", 0, 8)) {
                    int comma = entry.indexOf(',');
                    title = comma < 0 ? null : entry.substring(comma + 1).trim();
                }
                continue;
            }
            entries.add(new PlaylistTrack(TextUtils.isEmpty(title) ? null : title, entry, null, false));
            title = null;
        }
        return buildTracks(mediaPath, entries);
    }

    /** The entries of tracks pointed at from the playlist location listUri. */
    public ArrayList buildTracks(String listUri, List tracks) {
        ArrayList result = new ArrayList();
        if (tracks == null) {
            return result;
        }
        ResourceHolder cache = linkCache;
        for (Object item : tracks) {
            PlaylistTrack track = (PlaylistTrack) item;
            String url = null;
            if (cache != null && !track.sourceUrl.contains("://")) {
                url = cache.lookup(track.sourceUrl.replace('\\', '/'));
            }
            if (TextUtils.isEmpty(url)) {
                url = resolveRelative(listUri, track.sourceUrl);
            }
            result.add(new PlaylistTrack(track.title, track.sourceUrl, url, isPlayableSource(url)));
        }
        return result;
    }

    @Override
    public void onListRead(Object list) {
        tracks = (List) list;
        int first = nextPlayable(0);
        if (first >= 0) {
            playIndex(first);
        }
    }

    /** The first playable entry at or after index, or -1. */
    public int nextPlayable(int index) {
        for (int i = Math.max(0, index); i < tracks.size(); i++) {
            if (((PlaylistTrack) tracks.get(i)).playable) {
                return i;
            }
        }
        return -1;
    }

    /** The last playable entry before index, or -1. */
    public int previousPlayable(int index) {
        for (int i = Math.min(index, tracks.size()) - 1; i >= 0; i--) {
            if (((PlaylistTrack) tracks.get(i)).playable) {
                return i;
            }
        }
        return -1;
    }

    /** Going back passes over unplayable entries backward (playIndex passes over them forward). */
    @Override
    public boolean skipPrevious() {
        int previous = previousPlayable(currentIndex());
        if (previous < 0) {
            return false;
        }
        playIndex(previous);
        return true;
    }

    @Override
    public boolean canSkipPrevious() {
        return previousPlayable(currentIndex()) >= 0;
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
        if (released) {
            return;
        }
        PlaylistTrack track = (PlaylistTrack) tracks.get(index);
        if (!track.playable) {
            // Entries that point nowhere playable are passed over.
            int next = nextPlayable(index + 1);
            if (next >= 0) {
                playIndex(next);
            } else {
                finish();
            }
            return;
        }
        requestId++;
        currentTrack = track;
        showTrack(track.url, 0L, -1L, track.title, new AppServices(this), session -> handler.post(() -> {
            // The entry ended: the next playable entry plays, or the playlist is done.
            if (!released && session == mediaSession && currentTrack == track) {
                int next = nextPlayable(tracks.indexOf(track) + 1);
                if (next >= 0) {
                    playIndex(next);
                } else {
                    finish();
                }
            }
        }));
    }

    /** Applies (when the track session switched to it) the staged location change and drops it. */
    public void applyPendingLoad(boolean apply) {
        PendingLoad load = pendingLoad;
        pendingLoad = null;
        if (apply && load != null && load.tracks != null) {
            mediaPath = load.resolvedUri;
            tracks = load.tracks;
            currentTrack = load.selected;
        }
    }

    @Override
    public void release() {
        super.release();
        ResourceHolder holder = linkCache;
        linkCache = null;
        if (holder != null) {
            holder.close();
        }
    }
}
