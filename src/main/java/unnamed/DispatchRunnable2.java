/*
 * A single Runnable that performs one of several deferred calls chosen by kind, carrying two
 * Object payloads whose types depend on that kind. Kinds 0 to 5 each cast first and second to
 * fixed types and make one call on them. Any other kind treats the payloads as a
 * DelayedUpdateDispatcher and an AtomicBoolean flag. A payload of the wrong type for its kind
 * fails with ClassCastException when run.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.metrics.NetworkEvent;

import androidx.core.content.res.ResourcesCompat;
import androidx.media3.ui.PlayerView;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable2 implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ValueReceiver receiver = (ValueReceiver) this.first;
                int i = receiver.state;
                Object obj = this.second;
                // Kind 0 delivers the value only while the receiver's state is 0; in any other
                // state the value is dropped.
                if (i != 0) {
                    return;
                }
                receiver.receive(obj);
                return;

            case 1:
                Grammar grammar = (Grammar) this.first;
                Action action = (Action) this.second;
                ((ActionHost) grammar.target).handler.handle(action);
                return;

            case 2:
                BindingEntry bindingEntry = (BindingEntry) this.first;
                NetworkEvent networkEvent = (NetworkEvent) this.second;
                // Kind 2 forwards the network event to the binding entry's playback session.
                bindingEntry.playbackSession.reportNetworkEvent(networkEvent);
                return;

            case 3:
                SessionComponents mediaSourceCaller = (SessionComponents) this.first;
                IntTarget defaultLoadControl = (IntTarget) this.second;
                // Kind 3 wraps the IntTarget through the session components and passes the wrapped
                // result to their output.
                mediaSourceCaller.output.accept(mediaSourceCaller.wrap(defaultLoadControl));
                return;

            case 4:
                PlayerView.a((PlayerView) this.first, (Bitmap) this.second);
                return;

            case 5:
                ((ResourcesCompat.FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                return;

            // Any unlisted kind, including negative ones, reads the flag when run. Only if it is
            // set does it start a new thread running a kind-7 DispatchRunnable with the
            // dispatcher's storage target and the same flag.
            default:
                DelayedUpdateDispatcher delayedUpdateDispatcher = (DelayedUpdateDispatcher) this.first;
                AtomicBoolean wakeLock = (AtomicBoolean) this.second;
                WebDavRepository target = delayedUpdateDispatcher.appStorage;
                if (wakeLock.get()) {
                    new Thread(new DispatchRunnable(target, wakeLock, 7), "ExoPlayer:WakeLockManager").start();
                }
        }
    }
}
