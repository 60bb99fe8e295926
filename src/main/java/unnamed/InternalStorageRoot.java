package unnamed;

import com.jalsabex.app.R;

import java.io.File;

/** A wrapper object for the special internal root node. */
public final class InternalStorageRoot extends StorageNode {

    public InternalStorageRoot() {
        // The root node wraps StorageUtils.externalRoot.
        super(new File(StorageUtils.externalRoot));
        name = AppResources.getStringRes(R.string.android_system);
        iconRes = AppResources.getDrawableId(FileTypes.iconName("harddisk"));
        typeName = AppResources.getStringRes(R.string.disk);
        locked = true;
        visibleInList = false;
        checkable = false;
        enabledInMenu = false;
        canDelete = false;
        setPathList(null);
        // The last assignment wins, so the main_storage string is the displayed name.
        name = AppResources.getStringRes(R.string.main_storage);
    }

}
