package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Hears the caching of a remote file for a preview page: once the copy is ready the page loads the
 * copy's preview (an SMB item's streams through the local proxy instead), and a failure marks the
 * page failed. Both run on the main thread, and only while the page still shows the same item.
 */
public final class CacheCompletionListener implements CacheListener, IntListener {
    public final PreviewPagerAdapter adapter;
    public final String key;
    public final ViewGroup group;
    public final FileNode item;
    /** The copy's path of an SMB video's page, which builds its view when it is selected. */
    public String waitingPath;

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
            boolean proxied = FileUtils.isSmbPath(PreviewPagerAdapter.getItemPath(item));
            // An SMB video plays on the preload session's one player, which the page that builds its view takes
            // (PlaybackController2.obtainPlayer): the page builds it once it is on screen, and again when it comes
            // back after another page took the player.
            if (proxied && adapter.preloader != null && VideoPreloader.isSupportedVideo(key) && waitingPath == null) {
                waitingPath = path;
                adapter.viewPager.onPageChangeListeners.add(this);
            }
            if (waitingPath != null && group != adapter.currentGroup) {
                return;
            }
            adapter.removeCachingTask(key, this);
            adapter.cachingKeys.remove(key);
            group.removeAllViews();
            adapter.loadPreview(group, proxied ? item : FileNode.fromPath(path), key);
        });
    }

    @Override
    public void onPageChanged(int state) {
    }

    /** A page was selected: this one, if the player is not its own, builds its view. */
    @Override
    public void onPageSizeChanged(int position) {
        PlaybackController2 owner = adapter.preloader.player.owner;
        if (group == adapter.currentGroup && (owner == null || !key.equals(owner.preloadKey))) {
            openFile(waitingPath);
        }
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
