/*
 * Background step of RecentFilesCard's load-more flow. It fetches further pages of recent files,
 * drops any already in results, and hands the first page that still has entries to a
 * RecentFilesResultTask on the main thread. Every attempt moves the owner's maxCount and
 * retryCount forward, so across calls the number of pages tried is capped by the
 * recent_increa_times integer resource.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jalsabex.app.R;

import java.util.ArrayList;
import java.util.List;

public final class LoadMediaTask implements Runnable {
    public final RecentFilesCard owner;
    public final List items;
    public final ArrayList results;
    public final View view;

    /**
     * The long argument is not stored.
     */
    public LoadMediaTask(final RecentFilesCard owner, final long ignored, final ArrayList results, final View view, final List items) {
        this.owner = owner;
        this.results = results;
        this.view = view;
        this.items = items;
    }

    @Override
    public final void run() {
        final RecentFilesCard owner = this.owner;
        final int pendingCount = owner.pendingCount;
        int maxTimes = 0;
        try {
            maxTimes = ResourceHelper.getIntegerRes(R.integer.recent_increa_times);
        }
        catch (Exception ex) {
        }
        // Example: with a resource value of 5 and retryCount 3, at most 2 pages are tried. Once
        // retryCount reaches 5, no page is loaded and an empty list is passed on.
        final int max = Math.max(0, maxTimes - owner.retryCount);
        int i = 0;
        ArrayList files;
        // Pages through recent files until a page with entries not shown yet turns up
        while (true) {
            if (i >= max) {
                files = new ArrayList<>();
                break;
            }
            final int maxCount = owner.maxCount;
            final Context mContext = owner.context;
            try {
                files = ClientBuilder.loadRecentFiles(mContext, AppUtils2.getHomeRecentMode(mContext) ? 2 : 1, maxCount, pendingCount);
            }
            catch (Exception ex) {
                files = new ArrayList<>();
            }
            // The counters advance even when loading throws, so a failed load still uses up one
            // try.
            owner.maxCount += pendingCount;
            owner.retryCount++;
            // An empty page ends the loop and is passed on as the result.
            if (files.isEmpty()) {
                break;
            }
            // If every file on this page was already shown, the next page is tried.
            RecentFilesCard.removeMatching(files, this.results);
            if (!files.isEmpty()) {
                break;
            }
            ++i;
        }
        final RecentFilesResultTask runnable = new RecentFilesResultTask(owner, this.view, this.items, files);
        // When already on the main thread, the result task runs at once instead of being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        }
        else {
            try {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
            catch (Exception ex) {
                // If posting fails the result task never runs, so isLoading is reset here.
                owner.isLoading = false;
            }
        }
    }
}
