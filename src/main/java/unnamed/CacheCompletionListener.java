package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Hears the caching of a remote file for a preview page: once the copy is ready the page loads the
 * copy's preview (an SMB item's streams through the local proxy instead), and a failure marks the
 * page failed. Both run on the main thread, and only while the page still shows the same item.
 */
public final class CacheCompletionListener implements CacheListener {
    public final PreviewPagerAdapter adapter;
    public final String key;
    public final ViewGroup group;
    public final FileNode item;

    public CacheCompletionListener(PreviewPagerAdapter adapter, String key, ViewGroup group, FileNode item) {
        this.adapter = adapter;
        this.key = key;
        this.group = group;
        this.item = item;
    }

    public void onCached(String path) {
        openFile(path);
    }

    @Override
    public void openFile(String path) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adapter.destroyed || !key.equals(group.getTag())) {
                return;
            }
            adapter.removeCachingTask(key, this);
            adapter.cachingKeys.remove(key);
            group.removeAllViews();
            boolean proxied = FileUtils.isSmbPath(PreviewPagerAdapter.getItemPath(item));
            adapter.loadPreview(group, proxied ? item : FileNode.fromPath(path), key);
        });
    }

    @Override
    public void onFailure(Throwable error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adapter.destroyed || !key.equals(group.getTag())) {
                return;
            }
            adapter.removeCachingTask(key, this);
            adapter.handleError(group, item, key, error);
        });
    }
}
