/*
 * Runs one of seven actions, chosen by kind, with first and second cast to the types that kind
 * expects. A mismatched pair throws ClassCastException when the task runs. This lets a single
 * Runnable class carry several different deferred callbacks.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.source.MediaSource;

public final class DispatchRunnable3 implements Runnable {
    public final Object first;
    public final Object second;
    /**
     * Selects the switch branch; any value outside 0–5, negative ones included, runs the default
     * branch.
     */
    public final int kind;

    public DispatchRunnable3(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final BackgroundTask backgroundTask = (BackgroundTask) first;
                final Object result = second;
                // The callback is chosen by the cancelled flag, so a cancelled task never reaches
                // onPostExecute.
                try {
                    if (backgroundTask.cancelled) {
                        backgroundTask.onCancelled(result);
                    } else {
                        backgroundTask.onPostExecute(result);
                    }
                } finally {
                   // This sits in finally, so status becomes 3 and the pending result is released
                   // even when the callback throws.
                   backgroundTask.status = 3;
                   synchronized (backgroundTask) {
                       backgroundTask.pendingResult = null;
                   }
                }
                break;
            case 1 :
                final androidx.fragment.app.g fragmentTarget = (androidx.fragment.app.g) first;
                fragmentTarget.a((androidx.fragment.app.g0) second);
                break;
            case 2 :
                final CallbackDispatcher callbackDispatcher = (CallbackDispatcher) first;
                callbackDispatcher.sessionStub.dispatchResult((ControllerInfo) second, Integer.MIN_VALUE, 12,
                        ItemList.of(new Debugger(14)));
                break;
            case 3 :
                final SessionComponents sessionComponents = (SessionComponents) first;
                final IntTarget targetInfo = (IntTarget) second;
                sessionComponents.stateHolder.setState(sessionComponents.createState(targetInfo));
                // The real timeline is published only when the available commands contain 17;
                // otherwise Timeline.EMPTY is used.
                sessionComponents.timelineHolder.setTimeline(targetInfo.getAvailableCommands().contains(17) ? targetInfo.getCurrentTimeline() : Timeline.EMPTY);
                break;
            case 4 :
                final ObjectConsumer objectConsumer = (ObjectConsumer) first;
                objectConsumer.accept((StreamEventListener) second);
                break;
            case 5 :
                final MediaSourceEventRelay mediaSourceEventRelay = (MediaSourceEventRelay) first;
                Pair eventInfo = (Pair) second;
                // The Pair carries the Integer argument in first and the MediaPeriodId in second.
                mediaSourceEventRelay.dispatcher.eventListener.onPeriodEvent((Integer) eventInfo.first, (MediaSource.MediaPeriodId) eventInfo.second);
                break;
            default :
                final DecodedImageSource decodedImageSource = (DecodedImageSource) first;
                DecoderCounters playSoundTask = (DecoderCounters) second;
                synchronized (playSoundTask) {
                	// Waits for any current holder of the task's lock
                }
                final Object listener = decodedImageSource.values;
                final String logTag = Constants.LOG_TAG;
                ((PlaybackListener) listener).onStarted(playSoundTask);
                break;
        }
    }
}
