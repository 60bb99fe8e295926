package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Type-ahead of a classic list page: finds, off the main thread, the first entry after position
 * after whose name starts with the typed prefix (ignoring case), wrapping round to the top, and
 * selects and reveals it. after -1 searches from the first entry.
 */
public final class FetchRequest extends BackgroundTask<FileNode, Void, Integer> {
    public final View listView;
    public final FileContentFragment fragment;
    public final String prefix;
    public final ArrayList items;
    public final int after;

    public FetchRequest(View listView, FileContentFragment fragment, String prefix, List items, int after) {
        this.listView = listView;
        this.fragment = fragment;
        this.prefix = prefix == null ? "" : prefix.toLowerCase(Locale.ROOT);
        this.items = items == null ? new ArrayList() : new ArrayList(items);
        this.after = after;
    }

    @Override
    public Integer doInBackground(FileNode... params) {
        int count = items.size();
        if (prefix.isEmpty() || count == 0) {
            return -1;
        }
        for (int step = 1; step <= count; step++) {
            if (cancelled) {
                return -1;
            }
            int index = ((after < 0 ? -1 : after) + step) % count;
            Object item = items.get(index);
            if (item instanceof FileNode && !(item instanceof PlaceholderItem)) {
                String name = ((FileNode) item).getName();
                if (name != null && name.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    return index;
                }
            }
        }
        return -1;
    }

    @Override
    public void onPostExecute(Integer position) {
        if (position == null || position < 0 || fragment.destroyed || fragment.viewDestroyed) {
            return;
        }
        FileListAdapter3 adapter = fragment.adapter;
        if (adapter != null) {
            adapter.selectAndReveal(position);
            fragment.updateBottomBar();
        }
    }
}
