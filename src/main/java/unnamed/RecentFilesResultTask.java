package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Hands a loaded page of recent files to the card that asked for it (on the main thread). */
public final class RecentFilesResultTask implements Runnable {
    public final RecentFilesCard owner;
    public final View view;
    public final List items;
    public final ArrayList files;

    public RecentFilesResultTask(RecentFilesCard owner, View view, List items, ArrayList files) {
        this.owner = owner;
        this.view = view;
        this.items = items;
        this.files = files;
    }

    @Override
    public void run() {
        owner.mergeResults(view, items, files);
    }
}
