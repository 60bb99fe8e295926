/*
 * Receives media source and DRM session events from one child source and re-posts them on the
 * dispatcher's handler, after translating the child's window index and period id into the terms of
 * the enclosing playlist. Every callback first calls toWindowPair; a null result drops the event,
 * and otherwise a task bound to this relay and the translated pair is posted with the event's
 * remaining arguments. Some tasks also take an integer that selects which event they deliver. The
 * SessionHolder supplies the index offset, the list of known period ids and the key used to wrap
 * period uids.
 */
package unnamed;

import android.util.Pair;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import java.io.IOException;

public final class MediaSourceEventRelay
        implements StreamEventListener, DrmSessionEventListener {

    public final PlaylistDispatcher dispatcher;
    public final SessionHolder windowInfo;

    public MediaSourceEventRelay(PlaylistDispatcher dispatcher, SessionHolder windowInfo) {
        this.dispatcher = dispatcher;
        this.windowInfo = windowInfo;
    }

    /**
     * Returns (window index plus holder index, translated period id). With a null period id only
     * the index is shifted, e.g. raw index 2 with holder index 3 gives (5, null). Otherwise the
     * holder's items are scanned for the first id with the same windowSequenceNumber, and the copy
     * gets periodUid wrapped as Pair(lock, original uid). When no item matches, null is returned
     * and the caller drops the event.
     */
    public final Pair toWindowPair(int rawWindowIndex, MediaPeriodId rawMediaPeriodId) {
        MediaPeriodId newMediaPeriodId = null;
        SessionHolder wrapperInfo = this.windowInfo;
        if (rawMediaPeriodId != null) {
            int index = 0;
            while (true) {
                if (index >= wrapperInfo.items.size()) {
                    break;
                }
                if (((MediaPeriodId) wrapperInfo.items.get(index)).windowSequenceNumber == rawMediaPeriodId.windowSequenceNumber) {
                    Object unwrappedkey = rawMediaPeriodId.periodUid;
                    Object key = wrapperInfo.lock;
                    int marker = CompositeTimeline.marker;
                    newMediaPeriodId = rawMediaPeriodId.copyWithPeriodUid(Pair.create(key, unwrappedkey));
                    break;
                }
                index++;
            }
            if (newMediaPeriodId == null) {
                return null;
            }
        }
        return Pair.create(rawWindowIndex + wrapperInfo.index, newMediaPeriodId);
    }

    @Override
    public final void onResetStream(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        Pair pair = toWindowPair(windowIndex, mediaPeriodId);
        if (pair != null) {
            // Posting rather than calling directly delivers the event on the dispatcher handler's
            // thread, in the order the events were posted.
            dispatcher.handler.post(new LoadDataTask(this, pair, mediaLoadData, 2));
        }
    }

    @Override
    public final void onFailure(
            int windowIndex,
            MediaPeriodId mediaPeriodId,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData,
            IOException error,
            boolean wasCanceled) {
        Pair pair = toWindowPair(windowIndex, mediaPeriodId);
        if (pair != null) {
            // The error, load info and cancel flag are handed to the task together with the
            // translated pair.
            dispatcher.handler.post(new LoadErrorTask(this, pair, loadEventInfo, mediaLoadData, error, wasCanceled));
        }
    }

    @Override
    public final void onGoAway(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        Pair pair = toWindowPair(windowIndex, mediaPeriodId);
        if (pair != null) {
            dispatcher.handler.post(new DispatchTask3(this, pair, mediaLoadData, 1));
        }
    }

    @Override
    public final void onReadingStarted(int windowIndex, MediaPeriodId mediaPeriodId, MediaAdapter mediaLoadCountingSource) {
        Pair pair = toWindowPair(windowIndex, mediaPeriodId);
        if (pair != null) {
            dispatcher.handler.post(new TaskRunnable3(this, pair, mediaLoadCountingSource, 0));
        }
    }

    /**
     * DRM errors use the same translation, so an error for a period the holder does not know is
     * dropped like any other event.
     */
    @Override
    public final void onDrmSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error) {
        Pair pair = toWindowPair(windowIndex, mediaPeriodId);
        if (pair != null) {
            this.dispatcher.handler.post(new ErrorTask(this, pair, error, 1));
        }
    }

    @Override
    public final void onDrmSessionAcquired(int windowIndex, MediaPeriodId mediaPeriodId, int state) {
        Pair pair = toWindowPair(windowIndex, mediaPeriodId);
        if (pair != null) {
            dispatcher.handler.post(new StateTask(this, pair, state));
        }
    }

    @Override
    public final void onMediaPeriodReleased(int windowIndex, MediaPeriodId mediaPeriodId) {
        Pair pair = toWindowPair(windowIndex, mediaPeriodId);
        if (pair != null) {
            // Release carries only the pair and the code 5; creation below uses the code 6 in the
            // same way.
            dispatcher.handler.post(new DispatchRunnable3(this, pair, 5));
        }
    }

    @Override
    public final void onHeaders(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Pair pair = toWindowPair(windowIndex, mediaPeriodId);
        if (pair != null) {
            dispatcher.handler.post(new HeadersTask(this, pair, loadEventInfo, mediaLoadData));
        }
    }

    @Override
    public final void onPushPromise(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Pair pair = toWindowPair(windowIndex, mediaPeriodId);
        if (pair != null) {
            dispatcher.handler.post(new PushPromiseTask(this, pair, loadEventInfo, mediaLoadData, 0));
        }
    }

    @Override
    public final void onMediaPeriodCreated(int windowIndex, MediaPeriodId mediaPeriodId) {
        Pair pair = toWindowPair(windowIndex, mediaPeriodId);
        if (pair != null) {
            dispatcher.handler.post(new PeriodEventTask(this, pair, 6));
        }
    }

    @Override
    public final void onDataFrame(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int frameCount) {
        Pair pair = toWindowPair(windowIndex, mediaPeriodId);
        if (pair != null) {
            dispatcher.handler.post(new DataFrameTask(this, pair, loadEventInfo, mediaLoadData, frameCount));
        }
    }
}
