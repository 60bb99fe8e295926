package unnamed;

/** A staged source change of a track: the resolved location and the name it plays under. */
public final class TrackState {
    public String path;
    public String displayName;
}
