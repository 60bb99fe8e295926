package unnamed;

import java.util.List;

/**
 * An HLS playlist: the URI its relative URIs resolve against, its tags, and whether its segments
 * can each be decoded on their own.
 */
public abstract class PlaylistBase {
    public final String baseUri;
    public final List tags;
    public final boolean hasIndependentSegments;

    public PlaylistBase(String baseUri, List tags, boolean hasIndependentSegments) {
        this.baseUri = baseUri;
        this.tags = tags;
        this.hasIndependentSegments = hasIndependentSegments;
    }

    /** The playlist limited to the renditions the stream keys select. */
    public abstract Object copyWithStreamKeys(List streamKeys);
}
