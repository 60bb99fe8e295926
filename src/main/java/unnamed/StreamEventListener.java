package unnamed;

import java.io.IOException;

/**
 * Callbacks for a media source's load events (the media period, the load and its data); each one
 * receives the window index and the period it concerns.
 */
public interface StreamEventListener {
    void onHeaders(int id, PeriodKey stream, LoadInfo headerBlock, LoadData errorCode);

    void onResetStream(int id, PeriodKey stream, LoadData errorCode);

    void onDataFrame(int id, PeriodKey stream, LoadInfo headerBlock, LoadData errorCode, int count);

    void onPushPromise(int id, PeriodKey stream, LoadInfo headerBlock, LoadData errorCode);

    void onGoAway(int id, PeriodKey stream, LoadData errorCode);

    void onFailure(int id, PeriodKey stream, LoadInfo headerBlock, LoadData errorCode, IOException exception, boolean flag);
}
