package unnamed;

/**
 * One window of a timeline, identified by the media id its segments resolve against.
 */
public final class WindowEntry {
    public final String mediaId;

    public WindowEntry(String mediaId) {
        this.mediaId = mediaId;
    }
}
