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
        View root = inflateList(this, inflater, container);
        FileListAdapter adapter = new FileListAdapter(this.hostActivity, this, this.browser, this.listView, this.selectionState);
        adapter.listContainer = this;
        attach(this, adapter);
        return root;
    }

    /** Inflates content_list with its column headers hidden and keeps its list as the page's listView. */
    static View inflateList(FileContentFragment page, LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.content_list, container, false);
        View header = root.findViewById(R.id.node_list_title);
        if (header != null) {
            header.setVisibility(View.GONE);
        }
        page.listView = root.findViewById(R.id.node_list);
        return root;
    }

    /** Shows the adapter in the page's list; keys and touches go to a FileListInputHandler first. */
    static void attach(FileContentFragment page, FileListAdapter3 adapter) {
        adapter.sortListener = page;
        page.adapter = adapter;
        if (page.listView instanceof ListView) {
            ((ListView) page.listView).setAdapter(adapter);
        }
        if (page.listView instanceof PListView) {
            ((PListView) page.listView).inputHandler = new FileListInputHandler(page, page.browser);
            ((PListView) page.listView).setListKeyControlListener(adapter);
        }
    }
}
