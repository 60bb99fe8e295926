package unnamed;

import android.view.View;

import com.jalsabex.filemanager.activities.MainActivity;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Opens the start path MainActivity was launched with, once its tab is ready, and shows the pager
 * again (it stays invisible while an automatic return to file transfer is pending). A file opens
 * itself and its folder (MainActivity.openSent).
 */
public final class OpenPathCallback implements Runnable {
    public final PhoneHomeFragment host;
    public final ViewPager2 pager;
    public final String path;
    public final FileNode item;
    public final boolean auto;

    public OpenPathCallback(PhoneHomeFragment host, ViewPager2 pager, String path, FileNode item, boolean auto) {
        this.host = host;
        this.pager = pager;
        this.path = path;
        this.item = item;
        this.auto = auto;
    }

    @Override
    public void run() {
        if (host.viewDestroyed) {
            return;
        }
        MainViewModel model = host.mainViewModel;
        FileNode node = item;
        if (node == null && path != null) {
            node = FileNode.fromPath(path);
        }
        if (model != null && node != null) {
            model.open(host.getActivity() instanceof MainActivity ? ((MainActivity) host.getActivity()).openSent(node) : node, true);
        }
        if (pager != null && pager.getVisibility() != View.VISIBLE) {
            pager.setVisibility(View.VISIBLE);
        }
    }
}
