/*
 * Builds the locked, hidden root node for the main external storage path. It disables checking,
 * menu use and deletion, and clears the path list.
 */
package unnamed;

import com.jalsabex.app.R;

import java.io.File;

/** A wrapper object for the special internal root node. */
public final class InternalStorageRoot extends LocalFileNode {

    public InternalStorageRoot() {
        super(new File(StorageUtils.externalRoot));
        name = ResourceHelper.getStringRes(R.string.android_system);
        iconRes = ResourceHelper.getDrawableId(FileTypes.iconName("harddisk"));
        typeName = ResourceHelper.getStringRes(R.string.disk);
        locked = true;
        visibleInList = false;
        checkable = false;
        enabledInMenu = false;
        canDelete = false;
        setPathList(null);
        // This overwrites the name set earlier, so the node ends up named with the main_storage
        // string.
        name = ResourceHelper.getStringRes(R.string.main_storage);
    }

}
