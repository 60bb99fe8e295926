package unnamed;

/** When the session of a preview page completes, the pager may move on to the next item. */
public final class SessionCompletionListener implements SessionListener {
    public final PreviewPagerAdapter adapter;
    public final String key;

    public SessionCompletionListener(PreviewPagerAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
    }

    @Override
    public void onSession(BaseMediaSession session) {
        adapter.advanceAfterLoad(key, session);
    }
}
