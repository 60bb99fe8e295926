package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.fragments.FragmentGridView;

/**
 * The classic browser's grid page (also used, not switchable, for category grids). Unlike the
 * other pages it has an empty view over the grid, which FileBrowser.updateEmptyState shows for an
 * empty folder.
 */
public class GridPageFragment extends FragmentGridView {
    public TextView emptyView;

    /** Adds the hidden empty view to the grid's frame once the view exists. */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        View root = getView();
        if (this.emptyView == null && root instanceof ViewGroup) {
            TextView empty = (TextView) LayoutInflater.from(root.getContext()).inflate(R.layout.no_file, (ViewGroup) root, false);
            empty.setVisibility(View.GONE);
            ((ViewGroup) root).addView(empty);
            this.emptyView = empty;
        }
    }

    @Override
    public void onDestroyView() {
        this.emptyView = null;
        super.onDestroyView();
    }

    /** Re-applies the column width after a configuration change: big columns for category grids. */
    public void updateColumns() {
        if (this.listView instanceof GridView && isAdded()) {
            int width = getResources().getDimensionPixelSize(this.switchable ? R.dimen.content_grid_item_min_width : R.dimen.grid_column_width_big);
            ((GridView) this.listView).setColumnWidth(width);
        }
    }
}
