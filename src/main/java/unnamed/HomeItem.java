package unnamed;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.util.List;

/**
 * The home node ("ProxyHome") of the classic and TV layouts: it lists the same entries as the
 * phone home page (storage roots, categories, recent files). starred marks a home opened as a
 * bookmark (the transfer screen's "go back"); owner is the classic home page that shows it.
 */
public final class HomeItem extends BaseFileItem {
    public boolean starred;
    public SearchPageFragment owner;

    public HomeItem() {
        this.path = "ProxyHome";
        this.canonicalPath = this.path;
        this.isFile = false;
        this.directory = true;
        this.writable = false;
        this.canCopy = false;
        this.canMove = false;
        this.canDelete = false;
    }

    public void setOwner(SearchPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public List loadItems(boolean showHidden) {
        FileListProvider provider = new FileListProvider();
        provider.context = FileManagerApplication.instance;
        provider.showRecent = true;
        provider.recentCount = ResourceHelper.getIntegerRes(R.integer.recent_number_count); // as the phone home lists
        return provider.loadItems(showHidden);
    }
}
