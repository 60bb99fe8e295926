package unnamed;

import java.io.IOException;

/** Told how a Loadable's load went; the times are the elapsed-realtime end and the load duration in ms. */
public interface LoaderCallback {
    /** retryCount is 0 for the first attempt. Nothing to do by default. */
    default void onLoadStarted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, int retryCount) {
    }

    void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    /** errorCount counts this error too; the answer says whether and when to retry. */
    LoadErrorAction onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error,
            int errorCount);
}
