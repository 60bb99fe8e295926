package unnamed;

/**
 * A subtitle found on an SMB share and registered with the stream proxy: the location as found,
 * its credentials, the proxy URL it is served under, and the subtitle to hand to the player.
 */
public final class SubtitleResult {
    public final String source;
    public final SmbCredentials credentials;
    /** The proxy URL; removing it from the proxy releases the stream. */
    public final String path;
    public final ExternalSubtitle subtitle;

    public SubtitleResult(String source, SmbCredentials credentials, String path, ExternalSubtitle subtitle) {
        this.source = source;
        this.credentials = credentials;
        this.path = path;
        this.subtitle = subtitle;
    }
}
