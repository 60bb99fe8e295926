/*
 * Runs a storage search when the IME reports search or done on the fragment's field. The host
 * controller, non-blank trimmed text and a root must all be present; otherwise the action is
 * consumed and nothing else happens. The root is mainStorageRoot or, failing that, the external
 * storage directory. Before navigating to a VirtualRootItem for the root and keyword, the fragment
 * saves the current page, the return page and the return focus key storage_search. A failed
 * navigation clears two return entries and shows the error_option_fail toast.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsabex.app.R;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final TvConsoleFragment fragment;
    public final EditText searchField;

    public SearchEditorActionListener(TvConsoleFragment fragment, EditText searchField) {
        this.fragment = fragment;
        this.searchField = searchField;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves other action ids to the default editor handling; every path below
        // returns true.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) return false;
        String query = searchField.getText().toString();
        if (query == null) return true;

        TvConsoleFragment consoleFragment = fragment;
        if (consoleFragment.hostController == null) return true;

        String keyword = query.trim();
        if (keyword.isEmpty()) return true;

        // Hiding the keyboard and clearing focus are best effort; a failure there does not stop
        // the search.
        try {
            if (consoleFragment.searchField != null) {
                InputMethodManager im = (InputMethodManager) consoleFragment.searchField.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(consoleFragment.searchField.getWindowToken(), 0);
                }
                consoleFragment.searchField.clearFocus();
            }
        } catch (Exception ignored) {
        }

        FileNode root = consoleFragment.mainStorageRoot;
        if (root == null) {
            try {
                // Without a main storage root, the whole external storage directory is searched;
                // if that lookup throws, the action ends at the null check below.
                root = new LocalFileNode(Environment.getExternalStorageDirectory());
            } catch (Exception ignored) {
                root = null;
            }
        }
        if (root == null) return true;

        consoleFragment.saveCurrentPage(consoleFragment.currentPage);
        consoleFragment.saveReturnPage(consoleFragment.currentPage);
        consoleFragment.saveReturnFocus("storage_search");

        try {
            consoleFragment.hostController.navigate(new VirtualRootItem(root, keyword), true);
        } catch (Exception openError) {
            if (consoleFragment.context != null) {
                consoleFragment.clearReturnFocus("tv_console_return_page");
                consoleFragment.clearReturnFocus("tv_console_return_focus");
            }
            consoleFragment.showToast(R.string.error_option_fail);
        }
        return true;
    }
}
