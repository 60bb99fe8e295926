package unnamed;

import java.util.List;

/**
 * One representation of a segmented stream: the base URLs its segments resolve against (windows,
 * each a {@link WindowEntry}, the preferred first) and the cache key that names its data.
 */
public class TimelineSource {
    public final List windows;
    public final String cacheKey;

    public TimelineSource(List windows, String cacheKey) {
        this.windows = windows;
        this.cacheKey = cacheKey;
    }

    /** The cache key, or null when the representation has none (its first base URL is used then). */
    public String getLabel() {
        return cacheKey;
    }
}
