package unnamed;

/** A track of a cue sheet while it is read; Checks.parseCueSheet turns it into a CueTrack. */
public final class CueTrackBuilder {
    public int number;
    public String file;
    public String title;
    public String performer;
    public long startMs;
}
