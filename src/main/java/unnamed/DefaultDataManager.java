package unnamed;

import com.jalsabex.filemanager.FileManagerApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The default side-navigation entries (NavigationManager): the storage folders offered by default
 * with their title resources, the ones the user removed, the titles the user gave them, and the
 * entries built from them.
 */
public final class DefaultDataManager {
    /** Paths of the default entries. */
    public String[] keys;
    /** Title resource of each key, same order. */
    public int[] labelIds;
    public FileManagerApplication context;
    /** Keys the user removed (stored as JSON under "KEY:DEFAULT:NAV:IS:REMOVED:LIST"). */
    public ArrayList<String> removedKeys;
    /** Key to user-given title (stored as JSON under "KEY:DEFAULT:NAV:ALIAS:MAP"). */
    public HashMap<String, String> aliases;
    /** The entries shown. */
    public ArrayList<SideNavItem> items;
}
