package unnamed;

import android.view.View;

import com.jalsabex.app.R;

/**
 * The views of layout phone_main that the phone home screen keeps: the tool bar, the status bar
 * container, the content container and the search-in-results box (container, text field, icon).
 */
public final class PhoneMainBinding {
    public final View root;
    public final View toolBar;
    public final View statusBarContainer;
    public final View contentContainer;
    public final View searchInfoContainer;
    public final View searchEditText;
    public final View searchIcon;

    private PhoneMainBinding(View root) {
        this.root = root;
        this.toolBar = require(root, R.id.phone_toolbar_container);
        this.statusBarContainer = require(root, R.id.phone_status_bar);
        this.contentContainer = require(root, R.id.phone_content_container);
        this.searchInfoContainer = require(root, R.id.search_info_container);
        this.searchEditText = require(root, R.id.search_info_edit_text);
        this.searchIcon = require(root, R.id.search_info_icon);
    }

    /** Binds root; throws NullPointerException naming the first view that is missing. */
    public static PhoneMainBinding bind(View root) {
        return new PhoneMainBinding(root);
    }

    private static View require(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
