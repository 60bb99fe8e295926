/*
 * Shows folder contents as a grid: onCreateView inflates the layout, binds a FileGridAdapter to
 * the grid and connects the PGridView to this fragment, the browser, an input handler and the
 * adapter for key control. selectPosition and refreshLayoutChanged do nothing until onCreateView
 * has set the adapter and the grid. When a DoubleGridFragment host is set, selecting a position
 * first makes the other pane redraw, then selects and redraws this one.
 */
package com.jalsabex.filemanager.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PGridView;

import unnamed.DoubleGridFragment;
import unnamed.FileContentFragment;
import unnamed.FileGridAdapter;
import unnamed.FileListAdapter3;
import unnamed.FileBrowser;
import unnamed.FileListInputHandler;

public class FragmentGridView extends FileContentFragment {

    /**
     * Two-pane container this grid belongs to; when null, selection only touches this grid's
     * adapter.
     */
    public DoubleGridFragment fragmentHost;

    @Override
    public final void selectPosition(int position) {
        FileListAdapter3 fileListAdapter3 = this.adapter;
        if (fileListAdapter3 == null) {
            return;
        }
        // Picks the opposite pane: the left grid redraws the right one, and any grid that is not
        // the left one redraws the left.
        DoubleGridFragment doubleGridFragment = this.fragmentHost;
        if (doubleGridFragment != null) {
            FileContentFragment fileContentFragment = doubleGridFragment.leftGrid;
            if (fileContentFragment == this) {
                FileContentFragment fileContentFragment2 = doubleGridFragment.rightGrid;
                if (fileContentFragment2 != null) {
                    fileContentFragment2.notifyListChanged();
                }
            } else if (fileContentFragment != null) {
                fileContentFragment.notifyListChanged();
            }
        }
        // The other pane is notified first, so both panes update their selection state in the same
        // pass.
        fileListAdapter3.selectAndShowAddress(position);
        fileListAdapter3.notifyDataSetChanged();
    }

    @Override
    public final void refreshLayoutChanged(boolean z) {
        View view = this.listView;
        if (view != null) {
            // INVISIBLE keeps the grid's layout space during a refresh, so the surrounding views
            // do not jump as they would with GONE.
            if (z) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.content_grid_only, container, false);
        if (root != null) {
            this.listView = (PGridView) root.findViewById(R.id.node_list);
            // The adapter shares the fragment's browser and selectionState, so selections made
            // through the grid and through the fragment stay the same.
            this.adapter = new FileGridAdapter(this.hostActivity, this, this.browser, this.listView, this.selectionState);
            this.adapter.sortListener = this;
            AbsListView present = this.listView;
            // The instanceof checks skip wiring when the layout supplies a different list view
            // type; a null view also fails them.
            if (present instanceof GridView) {
                ((GridView) present).setAdapter(this.adapter);
            }
            AbsListView absListView = this.listView;
            if (absListView instanceof PGridView) {
                ((PGridView) absListView).inputHandler = new FileListInputHandler(this, this.browser);
                ((PGridView) this.listView).fragment = this;
                PGridView pGridView = (PGridView) this.listView;
                FileBrowser fileListFragment2 = this.browser;
                pGridView.browser = fileListFragment2;
                ((PGridView) this.listView).setListKeyControlListener(this.adapter);
            }
        }
        return root;
    }
}
