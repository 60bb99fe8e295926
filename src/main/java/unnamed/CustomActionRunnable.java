/*
 * Answers a custom-action request from a media browser client. It finds the client's connection by
 * the binder behind its Messenger and makes that connection the service's current connection while
 * the reply is sent. It then clears the current connection again.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

public final class CustomActionRunnable implements Runnable {
    public final AppServices serviceRecord;
    public final TypedHolder callbackInfo;
    public final String action;
    public final Bundle extras;
    public final x94 result;

    public CustomActionRunnable(AppServices serviceRecord, TypedHolder callbackInfo, String action, Bundle extras, x94 result) {
        this.serviceRecord = serviceRecord;
        this.callbackInfo = callbackInfo;
        this.action = action;
        this.extras = extras;
        this.result = result;
    }

    @Override
    public final void run() {
        IBinder bbinder = ((Messenger) this.callbackInfo.value).getBinder();
        AppServices appServices = this.serviceRecord;

        // Connections are keyed by binder, so a client that is not registered yields null and the
        // request is dropped with only a warning.
        BinderDeathHandler binderDeathHandler =
                (BinderDeathHandler) ((MediaBrowserService) appServices.delegate).connections.get(bbinder);
        if (binderDeathHandler == null) {
            ObjectUtils.logWarning("MBServiceCompat", "sendCustomAction for callback that isn't registered action=" + this.action
                    + ", extras=" + this.extras);
            return;
        }

        Bundle bundle = this.extras;

        MediaBrowserService mediaBrowserService = (MediaBrowserService) appServices.delegate;
        // currentConnection is set only around the reply and cleared right after, so later work
        // does not see this client as current.
        mediaBrowserService.currentConnection = binderDeathHandler;
        if (bundle == null)
            bundle = Bundle.EMPTY;
        // Replies with result code -1 and no data bundle.
        this.result.sendResult(-1, null);
        mediaBrowserService.currentConnection = null;
    }
}
