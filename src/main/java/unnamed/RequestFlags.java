package unnamed;

/**
 * What a player state update leaves out: whether the timeline and the current tracks are excluded.
 * The keys follow the field order of media3's bundling exclusions.
 */
public final class RequestFlags {
    /** Nothing excluded. */
    public static final RequestFlags DEFAULT_VALUE = new RequestFlags(false, false);
    public static final String KEY_METADATA_ALLOWED = "0";
    public static final String KEY_CORE_ALLOWED = "1";

    public final boolean timelineExcluded;
    public final boolean tracksExcluded;

    public RequestFlags(boolean timelineExcluded, boolean tracksExcluded) {
        this.timelineExcluded = timelineExcluded;
        this.tracksExcluded = tracksExcluded;
    }
}
