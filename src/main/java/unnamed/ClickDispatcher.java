package unnamed;

import android.view.View;

import java.io.File;

/**
 * The phone home search icon: searches the current folder for the typed keyword (a search from
 * a result searches the result's folder again).
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final PhoneHomeFragment host;

    public ClickDispatcher(int kind, PhoneHomeFragment host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        search(host);
    }

    /** Opens the search result folder for the search field's text; false when nothing ran. */
    public static boolean search(PhoneHomeFragment host) {
        MainViewModel model = host.mainViewModel;
        if (host.viewDestroyed || model == null || host.searchEditText == null || host.searchEditText.getText() == null) {
            return false;
        }
        String keyword = host.searchEditText.getText().toString().trim();
        if (keyword.isEmpty()) {
            // A blank query leaves the search and restores the searched folder.
            if (host.toolBar != null) {
                host.toolBar.performSearch(keyword);
            }
            return false;
        }
        FileNode base = host.getCurrentFileFromModel();
        if (base instanceof VirtualRootItem) {
            base = ((VirtualRootItem) base).parentNode;
        }
        // From the home node the search covers the storage, as PhoneToolBar.performSearch does:
        // the home node's shortcuts and categories list the same files again.
        if (base instanceof FileListProvider) {
            base = new LocalFileNode(new File(StorageUtils.externalRoot));
        }
        if (base == null) {
            return false;
        }
        AppUtils.hideKeyboard(host.searchEditText);
        VirtualRootItem result = new VirtualRootItem(base, keyword);
        host.searchTarget = result;
        model.open(result, true);
        return true;
    }
}
