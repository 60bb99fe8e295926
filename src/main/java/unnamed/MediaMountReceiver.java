/*
 * Listens for storage media broadcasts and turns them into delayed messages on its
 * MediaEventHandler, keyed by the mount path. Each mount-state event first removes the messages
 * queued for that path and any pending message 4, then queues fresh ones, so a burst of events
 * collapses into the latest. Paths are interned so that message removal by object finds the same
 * String instance that was queued.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;

import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.manager.NavigationManager;
import com.jalsabex.phone.rx.RxBus;

import java.util.HashMap;

public final class MediaMountReceiver extends BroadcastReceiver {
    public final FileManagerApplication app;
    public boolean scanning;
    /**
     * Six mount-state actions, limited to file-scheme data.
     */
    public final IntentFilter mediaFilter = new IntentFilter();
    public final MediaEventHandler handler = new MediaEventHandler(this);
    public final HashMap interned = new HashMap();

    public MediaMountReceiver(FileManagerApplication fileManagerApplication) {
        this.app = fileManagerApplication;
        mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        mediaFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        mediaFilter.addAction("android.intent.action.MEDIA_NOFS");
        mediaFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        mediaFilter.addAction("android.intent.action.MEDIA_EJECT");
        mediaFilter.addAction("android.intent.action.MEDIA_REMOVED");
        mediaFilter.addDataScheme("file");
    }

    /**
     * Under a lock on the map, returns the first String instance seen for equal text, so later
     * calls with an equal path give the identical object. Handler.removeMessages matches its
     * object argument by reference, which needs this.
     */
    public final String intern(String str) {
        String existing;
        synchronized (this.interned) {
            existing = (String) this.interned.get(str);
            if (existing == null) {
                this.interned.put(str, str);
            } else {
                str = existing;
            }
        }
        return str;
    }

    public final void handleIntent(Intent intent) {
        String str;
        if (intent != null && intent.getAction() != null) {
            Uri data = intent.getData();
            if (data == null) {
                str = null;
            } else {
                str = data.getPath();
            }
            String action = intent.getAction();
            // A scanner start only schedules message 4 one second later, without removing earlier
            // messages.
            if (action.equals("android.intent.action.MEDIA_SCANNER_STARTED")) {
                this.handler.sendMessageDelayed(Message.obtain(this.handler, 4), 1000L);
                return;
            }
            if (action.equals("android.intent.action.MEDIA_SCANNER_FINISHED")) {
                try {
                    RxBus.getInstance().post(new MediaScanFinishedEvent());
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // A mount clears the cached storage list under the StorageUtils class lock and
            // refreshes the local navigation items, then reschedules message 4 after one second.
            if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
                if (str == null) {
                    return;
                }
                String intern = intern(str);
                this.handler.removeMessages(2, intern);
                this.handler.removeMessages(1, intern);
                this.handler.removeMessages(3, intern);
                this.handler.removeMessages(4);
                try {
                    synchronized (StorageUtils.class) {
                        StorageUtils.storageCache = null;
                        try {
                            NavigationManager.getInstance().refreshLocalItems();
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
                this.handler.sendMessageDelayed(Message.obtain(this.handler, 4), 1000L);
                return;
            }
            // Every remaining action needs a data path; without one the event is ignored.
            if (str == null) {
                return;
            }
            String intern2 = intern(str);
            this.handler.removeMessages(2, intern2);
            this.handler.removeMessages(1, intern2);
            this.handler.removeMessages(3, intern2);
            this.handler.removeMessages(4);
            // Unmount queues message 1, no-filesystem queues message 3, and every other action
            // (eject, bad removal or removed) queues message 2, each 100 ms later with the path.
            // Message 4 then follows after two seconds.
            if (action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
                this.handler.sendMessageDelayed(Message.obtain(this.handler, 1, intern2), 100L);
            } else if (action.equals("android.intent.action.MEDIA_NOFS")) {
                this.handler.sendMessageDelayed(Message.obtain(this.handler, 3, intern2), 100L);
            } else {
                this.handler.sendMessageDelayed(Message.obtain(this.handler, 2, intern2), 100L);
            }
            this.handler.sendMessageDelayed(Message.obtain(this.handler, 4), 2000L);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any exception while handling is swallowed, so a bad intent never propagates out of
        // onReceive.
        try {
            handleIntent(intent);
        } catch (Exception e) {
        }
    }
}
