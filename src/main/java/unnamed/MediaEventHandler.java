package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsabex.filemanager.manager.NavigationManager;

/**
 * Delivers MediaMountReceiver's storage events on the main thread: 1 (unmounted), 2 (removed,
 * ejected) and 3 (no usable file system) carry the volume path and drop the cached volume list;
 * every message then lists the local volumes of the navigation pane again. 4 follows a change
 * once the storage settled.
 */
public final class MediaEventHandler extends Handler {
    public final MediaMountReceiver receiver;

    public MediaEventHandler(MediaMountReceiver receiver) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            synchronized (StorageUtils.class) {
                if (msg.what != 4) {
                    StorageUtils.storageCache = null;
                }
                NavigationManager.getInstance().refreshLocalItems();
            }
        } catch (Exception ignored) {
        }
    }
}
