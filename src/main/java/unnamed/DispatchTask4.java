package unnamed;

import android.app.Activity;
import android.net.Uri;

import androidx.media3.exoplayer.ExoPlayer;

import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runnables of several owners; kind picks the owner's type and the step.
 * 3: AppHelpers.createReconnectAction, Google Drive: the authorization screen opens for the
 *    connection (second) with onConnected (third) as its recovery action.
 * 4: RxBus delivery on the main thread: the event reaches the subscriber's callback unless the
 *    subscription (first) has ended meanwhile.
 * 5: PlayerEventListener, on the main handler: the MPEG-2 TS recovery of the controller (first)
 *    for the uri (second) and player (third) switches to FFmpeg.
 */
public final class DispatchTask4 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;
    public Object fourth;

    public DispatchTask4(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    /**
     * Kind 6: a controller connects to a session service on the service's thread (first the service's task runner,
     * then the service, the controller's package name and its connection hints).
     */
    public DispatchTask4(Object first, Object second, Object third, Object fourth) {
        this(first, second, third, 6);
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                Activity activity = (Activity) first;
                AppHelpers.startActivitySafely(activity, GoogleDriveAuthorizationActivity.newIntentWithRecovery(
                        activity, (String) second, ErrorLogger2.wrap((Runnable) third)));
                return;
            }
            case 4: {
                TaggedValueHolder subscription = (TaggedValueHolder) first;
                if (subscription != null && ((AtomicBoolean) subscription.primary).get()) {
                    return;
                }
                ((Subscriber) second).callback.onEvent(third);
                return;
            }
            case 5:
                ((PlaybackController2) first).switchTsRecoveryToFfmpeg((Uri) second, (ExoPlayer) third);
                return;
            case 6: {
                // The connection takes the controller's hints and is marked connected; the commands queued for it
                // go to the controller. If that fails, the controller stays disconnected.
                ServiceContext service = (ServiceContext) second;
                ConnectionRequest request = service.connection;
                if (request == null) {
                    return;
                }
                request.payload = fourth;
                request.connected = true;
                try {
                    service.flushCommandQueue(third);
                } catch (android.os.RemoteException e) {
                    request.connected = false;
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
