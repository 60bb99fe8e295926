package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsabex.filemanager.activities.MainActivity;

import java.lang.ref.WeakReference;

/**
 * The classic browser's main-thread messages. what=1: the start node was resolved in the
 * background (obj a TimedItem); a result of an older request is dropped, and no node opens the
 * default one. what=1001: the shown local folder changed on disk (NetworkWatcher); it is listed
 * again silently.
 */
public final class FileBrowserHandler extends Handler {
    public final WeakReference<FileBrowser> browserRef;

    public FileBrowserHandler(FileBrowser browser, Looper looper) {
        super(looper);
        this.browserRef = new WeakReference<>(browser);
    }

    @Override
    public void handleMessage(Message msg) {
        FileBrowser browser = browserRef.get();
        if (browser == null || browser.viewReleased) return;
        switch (msg.what) {
            case 1: {
                FileNode node = null;
                if (msg.obj instanceof TimedItem) {
                    TimedItem result = (TimedItem) msg.obj;
                    if (result.timestamp != browser.requestCounter.get()) return;
                    node = result.item;
                }
                if (node == null) {
                    node = browser.createDefaultNode();
                } else if (browser.getActivity() instanceof MainActivity) { // a file sent by another app opens in its folder
                    node = ((MainActivity) browser.getActivity()).openSent(node);
                }
                browser.navigateTo(node, null, null);
                return;
            }
            case 1001: {
                FileNode node = browser.currentNode;
                if (node == null) return;
                browser.silentReloadNode = node;
                try {
                    browser.openNode(node, false);
                } catch (RuntimeException e) {
                    if (browser.silentReloadNode == node) {
                        browser.silentReloadNode = null;
                    }
                }
                return;
            }
            default:
        }
    }
}
