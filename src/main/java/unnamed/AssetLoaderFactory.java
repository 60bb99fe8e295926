package unnamed;

/**
 * Hears a pager's page events: a scroll with its offset, a page selected and a scroll state
 * change. Implementations override the ones they need.
 */
public interface AssetLoaderFactory {
    void onFloatEvent(int event, float value);

    void onIntEvent(int event);

    void onIntValue(int event);
}
