/*
 * A Handler whose role is fixed by its constructor. Type 0 runs on the main looper and delivers
 * decoded frames to a frame sequence view that it holds only weakly, so queued messages do not
 * keep the view alive. Type 1 runs on the given looper and dispatches messages with what == 1 to a
 * media session callback. It reads the session and handler under the callback's lock and the
 * active callback under the session's lock. The controller from the message is set as current
 * around handleCallback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class LoaderHandler extends Handler {
    public LoaderHandler(MediaSessionCallback sessionCallback, Looper looper) {
        super(looper);
        type = 1;
        this.target = sessionCallback;
    }

    public LoaderHandler(FrameSequenceView webpImageView) {
        super(Looper.getMainLooper());
        this.type = 0;
        this.target = new WeakReference(webpImageView);
    }

    public final Object target;
    public final int type;

    @Override
    public void handleMessage(Message message) {
        switch (this.type) {
            case 0:
                // A view that has been collected drops the message. A non-Bitmap obj is passed on
                // as null, with arg1 as the second argument.
                FrameSequenceView gifImageView = (FrameSequenceView) ((WeakReference) this.target).get();
                if (gifImageView != null && message.what == 1) {
                    Object obj = message.obj;
                    Bitmap bitmap = obj instanceof Bitmap ? (Bitmap) obj : null;
                    gifImageView.showFrame(bitmap, message.arg1);
                }
                break;
            default:
                if (message.what == 1) {
                    SessionCompatWrapper callback;
                    MediaSessionCallback currentSession;
                    LoaderHandler handler;
                    synchronized (((MediaSessionCallback) this.target).lock) {
                        callback = (SessionCompatWrapper) ((MediaSessionCallback) this.target).sessionRef.get();
                        currentSession = (MediaSessionCallback) this.target;
                        handler = currentSession.handler;
                    }
                    if (callback != null) {
                        MediaSessionCallback activeCallback;
                        synchronized (callback.lock) {
                            activeCallback = callback.activeCallback;
                        }
                        // Acts only if this callback is still the session's active one and still
                        // has a handler, so messages queued for a replaced callback are dropped.
                        if (currentSession == activeCallback && handler != null) {
                            callback.setCurrentController((ControllerUserInfo) message.obj);
                            ((MediaSessionCallback) this.target).handleCallback(callback, handler);
                            callback.setCurrentController(null);
                        }
                    }
                }
                break;
        }
    }
}
