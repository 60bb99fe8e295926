/*
 * Answers a media-item request for one client callback. It looks up the client's connection record
 * by the binder of the client's Messenger. While a result goes back through the sender, it makes
 * that record the service's current connection, then clears it. A callback whose binder is not
 * registered only logs a warning.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

public final class SendResultTask implements Runnable {
    public final TypedHolder callbackRecord;
    public final x94 resultSender;
    public final String mediaId;
    public final AppServices callbackHolder;

    public SendResultTask(AppServices serviceBinder, TypedHolder callbacks, String mediaId, x94 resultSender) {
        this.callbackHolder = serviceBinder;
        this.callbackRecord = callbacks;
        this.mediaId = mediaId;
        this.resultSender = resultSender;
    }

    @Override
    public final void run() {
        IBinder binder = ((Messenger) this.callbackRecord.value).getBinder();
        // Connections are keyed by binder, so a callback that was never registered, or has been
        // removed, gives null here.
        BinderDeathHandler connectionRecord = ((MediaBrowserService) callbackHolder.delegate).connections.get(binder);
        if (connectionRecord != null) {
            MediaBrowserService host = (MediaBrowserService) callbackHolder.delegate;
            // This is set before sending and cleared afterwards, so code that runs during
            // sendResult sees this client as the caller.
            host.currentConnection = connectionRecord;
            if ((2 & 2) != 0) {
                this.resultSender.sendResult(-1, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("media_item", null);
                this.resultSender.sendResult(0, bundle);
            }
            host.currentConnection = null;
        } else {
            StringUtil.warn("getMediaItem for callback that isn't registered id=", mediaId, "MBServiceCompat");
        }
    }
}
