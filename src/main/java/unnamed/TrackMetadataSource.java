package unnamed;

/** What an ExchangeChannel is told about a failed track. */
public interface TrackMetadataSource {
}
