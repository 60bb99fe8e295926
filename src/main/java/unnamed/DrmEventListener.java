/*
 * Forwards each MediaDrm event to the handler in sessionHolder's target as a message whose what is
 * the event type and whose obj is the session id. The extra and data values are dropped, and a
 * missing handler throws a NullPointerException.
 */
package unnamed;

import android.media.MediaDrm;
import android.os.Handler;

public final class DrmEventListener implements MediaDrm.OnEventListener {
    public final DrmHandlerOwner sessionHolder;

    public DrmEventListener(MediaDrmBridge drmOwner, DrmHandlerOwner sessionHolder) {
        this.sessionHolder = sessionHolder;
    }

    @Override
    public void onEvent(MediaDrm mediaDrm, byte[] sessionId, int event, int extra, byte[] data) {
        HandlerHolder handlerHolder = (HandlerHolder) this.sessionHolder.target;
        Handler handler = handlerHolder.handler;
        if (handler == null) {
            throw null;
        }
        handler.obtainMessage(event, sessionId).sendToTarget();
    }
}
