package unnamed;

/**
 * A volatile slot makes writes visible across threads, but with no compare-and-set, concurrent
 * writers can overwrite each other.
 */
public final class NullableRefHolder {
    public volatile ClientOptions reference;
}
