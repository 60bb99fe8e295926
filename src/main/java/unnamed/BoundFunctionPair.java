/*
 * Implements two callbacks on a pair of stored values. As an Acceptor it takes an analytics event
 * and its load data, and records the loaded track's format as pending on the collector it is
 * given, filed by track type. As a Renderer it wraps another renderer: it returns a finished
 * failure result when the dispatcher is released, and otherwise passes the wrapped renderer's
 * result through a MappedCallback bound to the items handler.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.session.SessionResult;

public final class BoundFunctionPair implements Acceptor, Renderer {
    /**
     * The meaning of first and second depends on the method called: invoke_2 casts them to event
     * time and load data, and liftSource casts them to a renderer and an items handler.
     */
    public final Object first;
    public final Object second;

    public BoundFunctionPair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override // unnamed.Acceptor
    public void invoke_2(Object obj) {
        AnalyticsListener.EventTime event = (AnalyticsListener.EventTime) this.first;
        MediaLoadData loadData = (MediaLoadData) this.second;
        MetricsCollector collector = (MetricsCollector)(PlaybackListener)obj;
        // getClass() is called only so that a null collector fails here with NullPointerException.
        collector.getClass();
        MediaSource.MediaPeriodId periodId = event.mediaPeriodId;
        // Loads without a media period id are skipped, since the session lookup below needs one.
        if (periodId != null) {
            Format format = loadData.trackFormat;
            format.getClass();
            PendingFormat pending = new PendingFormat(format, loadData.trackSelectionReason, collector.sessionTracker.getSessionForMediaPeriodId(event.timeline, periodId));
            int i = loadData.trackType;
            // Types 0 and 2 both fill the video slot, 1 the audio slot and 3 the text slot; any
            // other type stores nothing, even though the session lookup has already run.
            if (i == 0) {
                collector.pendingVideoFormat = pending;
            } else if (i == 1) {
                collector.pendingAudioFormat = pending;
            } else if (i == 2) {
                collector.pendingVideoFormat = pending;
            } else if (i == 3) {
                collector.pendingTextFormat = pending;
            }
        }
    }

    @Override // unnamed.Renderer
    public Object liftSource(CallbackDispatcher callbackDispatcher, ControllerInfo controllerInfo, int i) {
        Renderer renderer = (Renderer) this.first;
        ItemsHandler codecFilter = (ItemsHandler) this.second;
        // A released dispatcher gets an already-completed future with result code -100, and the
        // wrapped renderer is never called.
        if (callbackDispatcher.isReleased()) {
            SessionResult limit = new SessionResult(-100);
            return new ImmediateValueFuture(limit);
        }
        // The wrapped renderer's result (the items) goes to the items handler for this dispatcher
        // and controller.
        return Constants.transform((Result3) renderer.liftSource(callbackDispatcher, controllerInfo, i), new MappedCallback(callbackDispatcher, controllerInfo, codecFilter));
    }
}
