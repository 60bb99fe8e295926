/*
 * Linear layout that, when resized, asks its attached FileListFragment to refresh its compact
 * name, but only while the host activity's file browser shows a list page.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.FileListFragment;
import unnamed.FileBrowser;
import unnamed.HostActivity;

public class NodeListTitleContainer extends LinearLayout {

    public FileListFragment fragmentContent;
    public final Context context;


    public NodeListTitleContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }
    public NodeListTitleContainer(Context context) {
        this(context, null);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped when the host is not a HostActivity, it has no file browser, or no fragment is
        // attached.
        if(context instanceof HostActivity && ((HostActivity) context).fileFragment != null && fragmentContent != null) {
            try {
                FileBrowser f = ((HostActivity) context).fileFragment;
                // Runtime exceptions from the refresh are caught, so the size change still
                // completes.
                if (f.currentPage instanceof FileListFragment) fragmentContent.updateCompactName();
            } catch (RuntimeException ignored) { }
        }
    }

    public void setFragmentContent(FileListFragment f) {
        this.fragmentContent = f;
    }
}
