package unnamed;

/** A track's description: one encryption entry per sample description (null when there are none). */
public final class TrackBox {
    public TrackEntry[] entries;
}
