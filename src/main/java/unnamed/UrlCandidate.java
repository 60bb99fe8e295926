package unnamed;

/**
 * One base URL of a DASH manifest: its URL, service location (the exclusion key), priority (lower
 * is preferred; equal priorities form a group) and weight within the group.
 */
public final class UrlCandidate {
    public final String url;
    public final String mAvailableAuthorities;
    public final int host;
    public final int weight;

    public UrlCandidate(String url, String serviceLocation, int priority, int weight) {
        this.url = url;
        this.mAvailableAuthorities = serviceLocation;
        this.host = priority;
        this.weight = weight;
    }
}
