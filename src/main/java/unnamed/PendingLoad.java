package unnamed;

import java.util.ArrayList;

/**
 * A playlist location change staged by its MetadataLoader (AppServices) until the track session
 * reports whether it switched: the list's old and new location, the selected track's new URL, and
 * the rebuilt tracks with the selected one.
 */
public final class PendingLoad {
    public final String sourceUri;
    public final String resolvedUri;
    public final String url;
    public final ArrayList tracks;
    public final PlaylistTrack selected;

    public PendingLoad(String sourceUri, String resolvedUri, String url, ArrayList tracks, PlaylistTrack selected) {
        this.sourceUri = sourceUri;
        this.resolvedUri = resolvedUri;
        this.url = url;
        this.tracks = tracks;
        this.selected = selected;
    }
}
