package unnamed;

/**
 * A listener of playback analytics events (StreamStatsCollector, MessageHolder...). Every event is
 * optional, so the dispatchers' per-event steps for a listener that handles none of them only
 * check its type.
 */
public interface Message2 {
}
