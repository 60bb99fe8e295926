package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Finds the subtitles of the SMB videos that share one folder listing (IndexKey). VideoPreloader
 * queues a request per video; one run lists the folder once and matches every queued video
 * against it, handing each result to the main thread in a LoaderUpdateTask. Requests queued while
 * it runs are taken in the same run. The lock is the worker itself.
 */
public final class SubtitleIndexWorker implements Runnable {
    public final VideoPreloader preloader;
    public final IndexKey indexKey;
    /** Pending requests (IndexRequest) by session key. */
    public final LinkedHashMap requests = new LinkedHashMap();
    public boolean scheduled;
    public boolean cancelled;
    public Future future;

    public SubtitleIndexWorker(VideoPreloader preloader, IndexKey indexKey) {
        this.preloader = preloader;
        this.indexKey = indexKey;
    }

    public void cancel() {
        Future running;
        synchronized (this) {
            cancelled = true;
            requests.clear();
            running = future;
        }
        if (running != null) {
            running.cancel(true);
        }
    }

    @Override
    public void run() {
        AudioSelection index = null;
        boolean listed = false;
        while (true) {
            ArrayList batch;
            synchronized (this) {
                if (cancelled || requests.isEmpty()) {
                    scheduled = false;
                    return;
                }
                batch = new ArrayList(requests.values());
                requests.clear();
            }
            for (int i = 0; i < batch.size(); i++) {
                IndexRequest request = (IndexRequest) batch.get(i);
                if (cancelled || preloader.released || Thread.currentThread().isInterrupted()) {
                    return;
                }
                if (!listed) {
                    listed = true;
                    try {
                        index = SubtitleSearch.loadSubtitleIndex(request.context.item);
                    } catch (IOException | RuntimeException e) {
                        index = null;
                    }
                }
                // Without a folder listing, each name is probed on its own.
                List found = index != null ? SubtitleSearch.matchSubtitles(index, request.context.key)
                        : SubtitleSearch.searchSubtitles(request.context.item);
                if (preloader.released || !preloader.mainHandler.post(
                        new LoaderUpdateTask(preloader, request, found, true))) {
                    SubtitleSearch.cleanupFiles(found);
                }
            }
        }
    }
}
