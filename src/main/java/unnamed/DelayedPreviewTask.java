package unnamed;

/**
 * The debounced work for the page that stays selected: once its content is shown, the
 * neighbouring pages start loading.
 */
public final class DelayedPreviewTask implements Runnable {
    public final PreviewPagerAdapter adapter;
    public final String key;
    public final int kind;

    public DelayedPreviewTask(PreviewPagerAdapter adapter, String key, int kind) {
        this.adapter = adapter;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (adapter.destroyed || !android.text.TextUtils.equals(key, adapter.pendingKey)) {
            return;
        }
        adapter.pendingKey = null;
        if (adapter.isCurrent(adapter.currentItem, key)) {
            adapter.prefetchAround(adapter.indexOfKey(key));
        }
    }
}
