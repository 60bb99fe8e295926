/*
 * List item that loads more recent files when its three-dot control is clicked. onClick takes the
 * shared item list from the main activity's model, works out a time range from preferences or a
 * resource default, and hands the list, the recent files already present and the range to a
 * single-thread executor. mergeResults inserts a batch's unlisted files before this card.
 * hasMoreItems and isLoading drive the dot's look, and events 111 and 222 are posted when loading
 * stops and when items are added.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.phone.rx.RxBus;
import com.jalsabex.phone.views.ThreeDotView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RecentFilesCard extends BaseFileItem {
    /**
     * A single shared worker, so loads from every card run one at a time.
     */
    public static volatile ExecutorService executor = Executors.newSingleThreadExecutor();
    public Context context;
    public ListSelectionController dataSource;
    public boolean hasMoreItems;
    public int retryCount;
    public boolean isLoading;
    public int maxCount;
    public int pendingCount;

    /**
     * Copies the recent-file entries while holding the list's lock; a null list yields an empty
     * result, and an error keeps only what was collected so far.
     */
    public static ArrayList filterRecentFiles(List list) {
        ArrayList result = new ArrayList();
        if (list != null) {
            try {
                synchronized(list) {
                    for(FileNode item : (List<FileNode>) list) {
                        if (item instanceof RecentFileItem2 || item instanceof RecentFileItem) {
                            result.add(item);
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }
        return result;
    }

    /**
     * Removes from target each item whose path appears among the paths of removeItems. Null items
     * or paths are skipped, as are getPath calls that throw, and an error during iteration stops
     * the removal early.
     */
    public static void removeMatching(ArrayList target, ArrayList removeItems) {
        if (target.isEmpty() || removeItems.isEmpty()) {
            return;
        }
        HashSet paths = new HashSet();
        int i = 0;
        for(int n = removeItems.size(); i < n; i++) {
            FileNode item = (FileNode)removeItems.get(i);
            String path = null;
            if (item != null) {
                try {
                    path = item.getPath();
                } catch (Exception ignored) {

                }
            }
            if (path != null) {
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            return;
        }
        try {
            Iterator iterator = target.iterator();
            while(iterator.hasNext()) {
                FileNode item = (FileNode) iterator.next();
                String path = null;
                if (item != null) {
                    try {
                        path = item.getPath();
                    } catch (Exception ignored) {

                    }
                }

                if (path != null && paths.contains(path)) {
                    iterator.remove();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Posts the id on the RxBus; any failure there is ignored.
     */
    public static void logEvent(int eventId) {
        try {
            RxBus.getInstance().post(new IntBox(eventId));
        } catch (Exception ignored) {

        }
    }

    @Override
    public final int getPermissions() {
        return 6;
    }

    @Override
    public final void openNode(Activity activity, ActivityHandler handler) {
    }

    /**
     * Clicks on the dot come back to this item, and the dot shows its current state.
     */
    @Override
    public final void setSortOrder(ViewHolder holder) {
        if (holder instanceof RecentFileCardViewHolder) {
            RecentFileCardViewHolder viewHolder = (RecentFileCardViewHolder)holder;
            ThreeDotView dot = viewHolder.dotView;
            if (dot != null) {
                dot.setOnClickListener(this);
                this.updateDotColor(dot);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // The data source is read again from the activity on every click, so the latest model is
        // used.
        if (this.context instanceof MainActivity) {
            try {
                this.dataSource = ((MainActivity)this.context).fileListModel;
            } catch (Exception ignored) {

            }
        }

        if (!this.hasMoreItems) {
            logEvent(111);
        } else if (!this.isLoading) {
            List items = null;
            try {
                if (this.dataSource != null) {
                    items = ((ListSelectionController)this.dataSource).items;
                }
            } catch (Exception ignored) {

            }

            int limit = 0;
            try {
                limit = ResourceHelper.getIntegerRes(R.integer.recent_increa_times);
            } catch (Exception ignored) {

            }

            // Loading stops for good when retryCount has reached the resource limit (0 if the
            // resource is unreadable) or when no list is available.
            if (this.retryCount >= limit || this.dataSource == null || items == null) {
                this.hasMoreItems = false;
                this.updateDotColor(v instanceof ThreeDotView ? (ThreeDotView)v : null);
                logEvent(111);
            } else {
                // The recent files already in the list go to the task along with the range.
                ArrayList existing = filterRecentFiles(items);
                long range;
                try {
                    Context ctx = this.context;
                    long defaultTime = 0L;

                    try {
                        defaultTime = ResourceHelper.getIntegerRes(R.integer.default_recent_file_list_time);
                    } catch (Exception ignored) {

                    }

                    // The range is the stored preference, or else the resource default. A stored
                    // value of the wrong type is removed and the default used; any other failure
                    // also falls back to the default.
                    long lastModified = defaultTime;
                    SharedPreferences prefs = ObjectUtils.getPreferences(ctx);
                    if (prefs != null) {
                        try {
                            lastModified = prefs.getLong("phone_home_recent_file_time", defaultTime);
                        } catch (ClassCastException e) {
                            ObjectUtils.removeKey(prefs, "phone_home_recent_file_time");
                        }
                    }

                    range = lastModified;
                } catch (Exception ex) {
                    int defaultRange = 0;
                    try {
                        defaultRange = ResourceHelper.getIntegerRes(R.integer.default_recent_file_list_time);
                    } catch (Exception ignored) {

                    }
                    range = defaultRange;
                }

                // isLoading keeps the dot disabled until mergeResults clears it.
                this.isLoading = true;
                this.updateDotColor(v instanceof ThreeDotView ? (ThreeDotView)v : null);

                try {
                    executor.execute(new LoadMediaTask(this, range, existing, v, items));
                } catch (Exception ignored) {
                    // If the executor rejects the task, the merge runs at once with an empty
                    // batch, which ends further loading.
                    this.mergeResults(v, items, new ArrayList());
                }

            }
        }
    }

    /**
     * isLoading is cleared first in every case. The batch is merged only into the same list the
     * load started with, and only while this card is still in it; otherwise it is dropped.
     */
    public final void mergeResults(View v, List items, ArrayList newItems) {
        this.isLoading = false;
        List currentItems = null;

        try {
            if (this.dataSource != null) {
                currentItems = ((ListSelectionController)this.dataSource).items;
            }
        } catch (Exception ignored) {

        }

        if (currentItems == items) {
            boolean found = false;
            synchronized(items) {
                Iterator iterator = items.iterator();

                while(true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    FileNode item = (FileNode)iterator.next();
                    if (item == this) {
                        found = true;
                        break;
                    }
                }
            }

            if (!found) {
                return;
            }

            // An empty batch ends loading and posts 111.
            if (newItems.isEmpty()) {
                this.hasMoreItems = false;
                this.updateDotColor(v instanceof ThreeDotView ? (ThreeDotView)v : null);
                logEvent(111);
                return;
            }

            ArrayList existing = filterRecentFiles(items);
            removeMatching(newItems, existing);
            // If every new file was already listed, more loads stay allowed while retryCount is
            // under the limit.
            if (newItems.isEmpty()) {
                int maxTimes = 0;

                try {
                    maxTimes = ResourceHelper.getIntegerRes(R.integer.recent_increa_times);
                } catch (Exception ignored) {

                }

                this.hasMoreItems = this.retryCount < maxTimes;

                this.updateDotColor(v instanceof ThreeDotView ? (ThreeDotView)v : null);
                return;
            }

            try {
                synchronized(items) {
                    // New files go just before this card, or at the end if the card is no longer
                    // present.
                    int idx = items.indexOf(this);
                    if (idx < 0) {
                        idx = items.size();
                    }

                    items.addAll(idx, newItems);
                }

                logEvent(222);
            } catch (Exception ignored) {

            }

            int maxTimes = 0;

            try {
                maxTimes = ResourceHelper.getIntegerRes(R.integer.recent_increa_times);
            } catch (Exception ignored) {

            }

            if (this.retryCount >= maxTimes) {
                this.hasMoreItems = false;
            }

            this.updateDotColor(v instanceof ThreeDotView ? (ThreeDotView)v : null);
        }
    }

    /**
     * One color is shown while more items can load and the other once they are exhausted; the dot
     * is disabled and unclickable during a load.
     */
    public final void updateDotColor(ThreeDotView dot) {
        if (dot != null) {
            if (this.hasMoreItems) {
                dot.setDotColor(-16777216);
            } else {
                dot.setDotColor(-5855578);
            }
            dot.setEnabled(!this.isLoading);
            dot.setClickable(!this.isLoading);
        }
    }

}
