package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The classic browser's simple list page: one line per item, without column headers.
 */
public class SimpleListPageFragment extends FileContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = DoubleLinePageFragment.inflateList(this, inflater, container);
        DoubleLinePageFragment.attach(this, new FileListAdapter1(this.hostActivity, this, this.browser, this.listView, this.selectionState));
        return root;
    }
}
