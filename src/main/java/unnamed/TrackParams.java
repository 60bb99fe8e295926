package unnamed;

/** The track parameters a source is started with; DEFAULT until a source is given others. */
public final class TrackParams {
    public static final TrackParams DEFAULT = new TrackParams();
}
