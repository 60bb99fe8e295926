/*
 * Keeps the identity of one remote client and reacts when that client's binder dies by posting a
 * WorkerTask of kind 2 to the service's handler, so the handling runs on that handler's thread and
 * not on the binder thread.
 */
package unnamed;

import android.os.IBinder;

import androidx.media.MediaSessionManager.RemoteUserInfo;

import java.util.HashMap;

public final class BinderDeathHandler implements IBinder.DeathRecipient {
    public final MediaBrowserService service;
    public final String packageName;
    public final int uid;
    public final int pid;
    public final RemoteUserInfo tracker;
    public final TypedHolder listener;
    /**
     * Starts empty for each handler and uses raw types, so nothing checks its keys or values.
     */
    public final HashMap pending;

    public BinderDeathHandler(MediaBrowserService service, String packageName, int uid, int pid, TypedHolder listener) {
        this.service = service;
        this.pending = new HashMap();
        this.packageName = packageName;
        this.uid = uid;
        this.pid = pid;
        // RemoteUserInfo takes pid before uid, the reverse of this constructor's parameter order.
        this.tracker = new RemoteUserInfo(packageName, pid, uid);
        this.listener = listener;
    }

    @Override
    public final void binderDied() {
        service.handler.post(new WorkerTask(2, this));
    }
}
