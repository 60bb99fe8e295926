package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Answers a getMediaItem request by sending a result through resultSender for a browser connection
 * looked up by its callback binder.
 */
public final class SendResultTask implements Runnable {
    public final BrowserCallbacks callbackRecord;
    public final ResultSender resultSender;
    public final String mediaId;
    public final BrowserServiceBinder callbackHolder;

    public SendResultTask(BrowserServiceBinder serviceBinder, BrowserCallbacks callbacks, String mediaId, ResultSender resultSender) {
        this.callbackHolder = serviceBinder;
        this.callbackRecord = callbacks;
        this.mediaId = mediaId;
        this.resultSender = resultSender;
    }

    @Override
    public final void run() {
        // Connections are keyed by the callback messenger's binder, so an unregistered callback
        // finds no record and only a warning is logged.
        IBinder binder = ((Messenger) this.callbackRecord.callbacks).getBinder();
        BrowserConnection connectionRecord = (BrowserConnection) ((MediaBrowserHost) callbackHolder.host).mConnections.get(binder);
        if (connectionRecord != null) {
            MediaBrowserHost host = (MediaBrowserHost) callbackHolder.host;
            // currentBrowserInfo names this connection only while the result is sent and is reset
            // to null afterwards.
            host.currentBrowserInfo = connectionRecord;
            if ((2 & 2) != 0) {
                this.resultSender.sendResult(-1, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("media_item", null);
                this.resultSender.sendResult(0, bundle);
            }
            host.currentBrowserInfo = null;
        } else {
            StringUtil.warn("getMediaItem for callback that isn't registered id=", mediaId, "MBServiceCompat");
        }
    }
}
