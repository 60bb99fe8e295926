package unnamed;

/** What an ExchangeChannel is told about a failed track: the DRM session manager it was played with. */
public class TrackMetadataSource {
    public NoOpMediaDrm drm;
}
