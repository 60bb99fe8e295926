package unnamed;

/**
 * A track format waiting to be reported, with the reason its track was selected and the playback
 * session it belongs to.
 */
public final class PendingFormat {
    public final Object format;
    public final int trackType;
    public final String sessionId;

    public PendingFormat(Object format, int trackType, String sessionId) {
        this.format = format;
        this.trackType = trackType;
        this.sessionId = sessionId;
    }
}
