package unnamed;

import java.util.ArrayList;

/**
 * Collects one multistatus response (its href and its successful propstats) and builds the DavResource it
 * describes.
 */
public final class DavResponseBuilder {
    public String href;
    public final ArrayList<DavPropStat> propStats = new ArrayList<>();

    public void addPropStat(DavPropStat propStat) {
        propStats.add(propStat);
    }

    /**
     * The resource, with its href resolved against requestPath; null when the response has no href or names a
     * resource on another server or outside configPath (the configured root). Properties that several propstats
     * report are taken from the last one; unreported sizes and times are 0.
     */
    public DavResource build(DavUrl requestPath, DavUrl configPath) {
        if (href == null || href.isEmpty()) {
            return null;
        }
        DavUrl url = DavUrl.resolve(requestPath, href);
        if (!url.sameOrigin(requestPath) || (configPath != null && !url.contains(configPath))) {
            return null;
        }
        boolean directory = false;
        long length = -1;
        long modified = -1;
        for (DavPropStat propStat : propStats) {
            directory |= propStat.collection;
            if (propStat.length >= 0) {
                length = propStat.length;
            }
            if (propStat.lastModified >= 0) {
                modified = propStat.lastModified;
            }
        }
        if (directory) {
            url = url.asDirectory();
        }
        return new DavResource(url, url.getName(), directory, directory || length < 0 ? 0 : length, Math.max(modified, 0));
    }
}
