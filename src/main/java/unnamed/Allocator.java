package unnamed;

/**
 * The base address a WindowPeriod's segments are loaded from: the resolved URL.
 */
public final class Allocator {
    public final String url;

    public Allocator(String url) {
        this.url = url;
    }
}
