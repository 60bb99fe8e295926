package unnamed;

import android.widget.AbsListView;

/**
 * Posted by FileListAdapter3.scrollToPosition: brings row index of the list into view once the
 * current data change has been laid out.
 */
public final class ScrollRunnable implements Runnable {
    public final FileListAdapter3 adapter;
    public final AbsListView listView;
    public final int index;

    public ScrollRunnable(FileListAdapter3 adapter, AbsListView listView, int index) {
        this.adapter = adapter;
        this.listView = listView;
        this.index = index;
    }

    @Override
    public void run() {
        if (index >= 0 && index < adapter.getCount()) {
            listView.setSelection(index);
        }
    }
}
