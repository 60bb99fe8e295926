package unnamed;

import com.jalsabex.filemanager.FileManagerApplication;

import java.util.List;

/**
 * The first tile of the TV favourites row: opening it shows the storage volumes, where a folder
 * can be picked and added to the favourites.
 */
public final class HeaderItem2 extends BaseFileItem {

    public HeaderItem2() {
        this.isFile = false;
        this.directory = true;
        this.writable = false;
        this.canCopy = false;
        this.canMove = false;
        this.canDelete = false;
    }

    @Override
    public List loadItems(boolean showHidden) {
        FileListProvider provider = new FileListProvider();
        provider.context = FileManagerApplication.instance;
        return provider.getStorageRoots();
    }
}
