package unnamed;

/** A track's sample table: per-sample flags, and the track description they belong to. */
public final class TrackData {
    public TrackBox trackInfo;
    public int[] sampleFlags;
}
