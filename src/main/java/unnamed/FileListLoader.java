/*
 * Builds a home-screen item list in three groups: storage locations, media categories with counts,
 * then tool entries. addIfValid removes duplicate storage entries by absolute path and keeps only
 * those whose node exists, and listChildren feeds it cached entries first, then mounted volumes.
 * Nearly every step sits in its own try, so a failing source drops only its own item rather than
 * the whole list.
 */
package unnamed;

import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public final class FileListLoader extends BaseFileItem {
    /**
     * out and seen must be passed together across calls; seen holds absolute paths already added,
     * so the first valid entry for a path wins.
     */
    public static void addIfValid(ArrayList out, HashSet seen, StorageEntry entry) {
        if (entry == null) {
            return;
        }
        String path = entry.path;
        if (TextUtils.isEmpty((CharSequence) path)) {
            return;
        }
        try {
            File file = new File(path);
            String absolutePath = file.getAbsolutePath();
            if (!seen.contains(absolutePath)) {
                LocalFileNode node = new LocalFileNode(file, entry);
                // A path is marked seen only once its node exists, so a later entry with the same
                // path still gets a chance.
                boolean valid = node.isExists();
                if (valid) {
                    node.setPathList(null);
                    out.add(node);
                    seen.add(absolutePath);
                }
            }
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * bl is passed unchanged to every countFiles call.
     */
    @Override
    public final List listChildren(boolean bl) {
        ArrayList result = new ArrayList();
        ArrayList storageItems = new ArrayList();
        HashSet seen = new HashSet();
        List contained;
        try {
            // A null or failing cached list is replaced by an empty one, so the loop below always
            // has a list.
            contained = AppContextHolder.loadCachedList(FileManagerApplication.instance);
            if (contained == null) {
                contained = new ArrayList<>();
            }
        }
        catch (Exception x) {
            contained = new ArrayList<>();
        }
        // Cached entries go in before volumes, so a volume whose path is already cached is not
        // repeated.
        for (StorageEntry entry : (List<StorageEntry>) contained) {
            addIfValid(storageItems, seen, entry);
        }
        int countType2 = 0;
        try {
            ArrayList volumes = CharSequenceUtil.listVolumes();
            int size = volumes.size();
            int i = 0;
            while (i < size) {
                Object volume = volumes.get(i);
                i++;
                addIfValid(storageItems, seen, (StorageEntry) volume);
            }
        }
        catch (Exception exception) {
            // ignored
        }
        result.addAll(storageItems);
        ArrayList categoryItems = new ArrayList();
        // Counts for types 1 and 3 are read once and used for both the combined category 7 item
        // and their own items; a failed count stays 0.
        int countType1 = 0;
        try {
            countType1 = MediaStoreUtils.countFiles(1, bl);
        }
        catch (Exception exception) {
            // ignored
        }
        int countType3 = 0;
        try {
            countType3 = MediaStoreUtils.countFiles(3, bl);
        }
        catch (Exception exception) {
            // ignored
        }
        try {
            int total = countType1 + countType3;
            LinkedHashMap categoryMap = StoragePaths.categoryMap;
            // Example: 40 files of type 1 and 12 of type 3 give a category 7 item with a total of
            // 52.
            categoryItems.add(new HomeCategoryItem(7, total, categoryMap, true));
        }
        catch (Exception exception) {
            // ignored
        }
        try {
            Object categories = CategoryIndexItem.singleFileCategories;
            int countType6 = 0;
            try {
                countType6 = MediaStoreUtils.countFiles(6, bl);
            }
            catch (Exception exception) {
                // ignored
            }
            // Category items are added in the order 7, 6, 1, 3, 2, then recent files.
            categoryItems.add(new CategoryIndexItem(6, countType6));
        }
        catch (Exception exception) {
            // ignored
        }
        try {
            categoryItems.add(new CategoryIndexItem(1, countType1));
        }
        catch (Exception exception) {
            // ignored
        }
        try {
            categoryItems.add(new CategoryIndexItem(3, countType3));
        }
        catch (Exception exception) {
            // ignored
        }
        try {
            countType2 = MediaStoreUtils.countFiles(2, bl);
        }
        catch (Exception exception) {
            // ignored
        }
        try {
            categoryItems.add(new CategoryIndexItem(2, countType2));
        }
        catch (Exception exception) {
            // ignored
        }
        try {
            RecentFilesCard recentFilesItem = new RecentFilesCard();
            categoryItems.add(recentFilesItem);
        }
        catch (Exception exception) {
            // ignored
        }
        result.addAll(categoryItems);
        ArrayList toolItems = new ArrayList();
        try {
            NetworkRootItem networkRootItem = new NetworkRootItem();
            toolItems.add(networkRootItem);
        }
        catch (Exception exception) {
            // ignored
        }
        try {
            InstalledAppsTab installedAppsTab = new InstalledAppsTab();
            toolItems.add(installedAppsTab);
        }
        catch (Exception exception) {
            // ignored
        }
        String downloadsDir = StorageUtils.downloadsDir;
        File downloads = new File(downloadsDir);
        try {
            // mkdirs runs before the downloads node is built, and its result is not checked.
            downloads.mkdirs();
        }
        catch (Exception exception) {
            // ignored
        }
        try {
            LocalFileNode folderItem = new LocalFileNode(downloads);
            toolItems.add(folderItem);
        }
        catch (Exception exception) {
            // ignored
        }
        // Final order: storage items, category items, then the network, installed apps and
        // downloads entries.
        result.addAll(toolItems);
        return result;
    }
}
