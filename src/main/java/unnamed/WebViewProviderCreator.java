package unnamed;

/** Asked to refresh a view after its content changed; value names what changed. */
public interface WebViewProviderCreator {
    void scheduleRefresh(String value);
}
