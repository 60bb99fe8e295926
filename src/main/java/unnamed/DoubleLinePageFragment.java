package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PListView;

/**
 * The classic browser's double-line list page: name over date and size, without column headers.
 */
public class DoubleLinePageFragment extends FileContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.content_list, container, false);
        View header = root.findViewById(R.id.node_list_title);
        if (header != null) {
            header.setVisibility(View.GONE);
        }
        this.listView = root.findViewById(R.id.node_list);
        FileListAdapter adapter = new FileListAdapter(this.hostActivity, this, this.browser, this.listView, this.selectionState);
        adapter.listContainer = this;
        adapter.sortListener = this;
        this.adapter = adapter;
        if (this.listView instanceof ListView) {
            ((ListView) this.listView).setAdapter(adapter);
        }
        if (this.listView instanceof PListView) {
            ((PListView) this.listView).inputHandler = new FileListInputHandler(this, this.browser);
            ((PListView) this.listView).setListKeyControlListener(adapter);
        }
        return root;
    }
}
