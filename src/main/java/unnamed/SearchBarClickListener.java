package unnamed;

import android.view.View;

import com.jalsabex.app.R;

/**
 * Clicks on the file picker's search bar (kind 3). The search icons open the search field and
 * the cancel icon closes it; the other buttons (back, view type) act like the same buttons of the
 * tool bar the search bar is paired with.
 */
public final class SearchBarClickListener implements View.OnClickListener {
    public final int kind;
    public final SearchBarView bar;

    public SearchBarClickListener(int kind, SearchBarView bar) {
        this.kind = kind;
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        SearchBarView searchBar = this.bar;
        if (searchBar == null || view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.img_search || id == R.id.img_search2) {
            searchBar.switchSearchMode(false);
        } else if (id == R.id.cancel_search) {
            searchBar.switchSearchMode(true);
        } else if (searchBar.brother != null) {
            searchBar.brother.onClick(view);
        }
    }
}
