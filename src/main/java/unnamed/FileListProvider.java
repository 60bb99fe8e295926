/*
 * Builds the home list: storage roots first, then one category item per configured category with
 * its media count, then a recent-files section. loadItems drives the three steps. getStorageRoots
 * deduplicates volumes by absolute path and appends the downloads and documents folders.
 * buildRecentItems adds a header and, when enabled, a page of recent files plus a trailing card.
 * Failures in counting, listing or resource lookup are caught and replaced by zero, empty lists or
 * defaults, so a partial list comes back instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class FileListProvider extends BaseFileItem {
        /**
         * Overwritten by each buildRecentItems call with its argument; loadItems passes this field
         * back in, so the value carries across loads.
         */
        public boolean showRecent;
        public Context context;
        /**
         * Index of the first recent file requested, passed to the loader as the page start.
         */
        public int recentOffset;
        public int recentCount;

        @Override
        public final List loadItems(boolean showHidden) {
            ArrayList result = new ArrayList();
            // Storage roots
            addAllNonNull(result, (ArrayList) getStorageRoots());
            // Category indexes
            ArrayList categories = new ArrayList();
            // A null categoryIds array yields no category items, leaving only roots and the recent
            // section.
            int[] categoryIds = StoragePaths.categoryIds;
            if (categoryIds != null) {
                for (int catCode : categoryIds) {
                    // Code 7 gets the sum of the counts for codes 1, 3 and 2, each falling back to
                    // 0 if it throws. For example, 10, 4 and 6 give one item with count 20.
                    if (catCode == 7) {
                        int imgCount = 0;
                        try {
                            imgCount = MediaStoreUtils.countFiles(1, showHidden);
                        } catch (Exception ignored) {
                        }
                        int audCount = 0;
                        try {
                            audCount = MediaStoreUtils.countFiles(3, showHidden);
                        } catch (Exception ignored) {
                        }
                        int vidCount = 0;
                        try {
                            vidCount = MediaStoreUtils.countFiles(2, showHidden);
                        } catch (Exception ignored) {
                        }
                        categories.add(new HomeCategoryItem(7, imgCount + audCount + vidCount, HomeCategoryItem.defaultCategories(), true));
                    } else {
                        Object defaults = CategoryIndexItem.singleFileCategories;
                        int count = 0;
                        try {
                            // A failed count keeps the category with count 0 instead of dropping
                            // it.
                            count = MediaStoreUtils.countFiles(catCode, showHidden);
                        } catch (Exception ignored) {
                        }
                        categories.add(new CategoryIndexItem(catCode, count, true));
                    }
                }
            }

            addAllNonNull(result, categories);
            ArrayList recentItems = this.buildRecentItems(this.recentCount, this.showRecent);
            addAllNonNull(result, recentItems);
            return result;
        }

    /**
     * Volumes from loadCachedList come first, then external volumes, both deduplicated by absolute
     * path. The downloads and documents folders are always appended last.
     */
    public final List getStorageRoots() {
        ArrayList items = new ArrayList();
        HashSet<String> seen = new HashSet<>();
        List storages;
        try {
            // A throwing load is treated as no cached volumes, and a null result is skipped below.
            storages = AppContextHolder.loadCachedList(FileManagerApplication.instance);
        } catch (Exception e) {
            storages = new ArrayList();
        }
        if (storages != null) {
            for (StorageEntry volume : (List<StorageEntry>) storages) {
                // Cached volumes pass front=true, so each non-removable one is inserted at index
                // 0. Two such volumes A then B end up ordered B, A, while removable ones are
                // appended.
                addStorageRoot(items, seen, volume, true);
            }
        }
        try {
            // An exception partway through keeps the external volumes already added before it.
            ArrayList volumes = CharSequenceUtil.listExternalVolumes();
            for (Object o : volumes) {
                StorageEntry volume = (StorageEntry) o;
                addStorageRoot(items, seen, volume, false);
            }
        } catch (Exception ignored) {
        }
        // These folders bypass the seen set, so they are not deduplicated against the volumes
        // listed above.
        addDirectory(StorageUtils.downloadsDir, items);
        addDirectory(StorageUtils.documentsDir, items);
        return items;
    }

    /**
     * Adds one volume as a LocalFileNode unless it is null, has an empty path, was already seen,
     * or does not exist. The path enters seen only after a successful add, so a volume that did
     * not exist does not block a later one with the same path.
     */
    public static void addStorageRoot(ArrayList out, HashSet seen, StorageEntry volume, boolean front) {
        if (volume == null) {
            return;
        }
        String path = volume.path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File root = new File(path);
            // getAbsolutePath neither resolves symlinks nor removes "..", so two spellings of one
            // folder count as different paths.
            String canon = root.getAbsolutePath();
            if (seen.contains(canon)) {
                return;
            }
            LocalFileNode fi = new LocalFileNode(root, volume);
            if (!fi.isExists()) {
                return;
            }
            fi.setPathList(null);
            if (front && !volume.removable) {
                out.add(0, fi);
            } else {
                out.add(fi);
            }
            seen.add(canon);
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates the folder if needed and adds a node for it; the mkdirs result is not checked, so
     * the node is added even when creation fails.
     */
    public static void addDirectory(String path, ArrayList out) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        try {
            File folder = new File(path);
            folder.mkdirs();
            out.add(new LocalFileNode(folder));
        } catch (Exception ignored) {
        }
    }


        /**
         * Each element must be a FileNode or null; any other type throws ClassCastException.
         */
        public static void addAllNonNull(ArrayList target, ArrayList source) {
            // The size is read once, so the source must not change during the copy; the target
            // keeps the source order.
            int size = source.size();
            for (int i = 0; i < size; i++) {
                Object obj = source.get(i);
                FileNode item = (FileNode) obj;
                if (item != null) {
                    target.add(item);
                }
            }

        }

        /**
         * Returns a header item first. When showRecent is true, the recent files starting at
         * recentOffset follow, and if any were found a RecentFilesCard is added last. Load mode is
         * 2 when the home recent preference is set, otherwise 1.
         */
        public final ArrayList buildRecentItems(int recentCount, boolean showRecent) {
            int recentOffset = this.recentOffset;
            this.showRecent = showRecent;
            ArrayList result = new ArrayList();
            Context ctx = this.context;
            result.add(new RecentHeaderItem(ctx));
            if (this.showRecent) {

                ArrayList recents;

                try {
                    int mode;
                    if (AppUtils2.getHomeRecentMode(ctx)) {
                        mode = 2;
                    } else {
                        mode = 1;
                    }
                    recents = ClientBuilder.loadRecentFiles(ctx, mode, recentOffset, recentCount);
                } catch (Exception e) {
                    // A failed load counts as no recent files, so only the header is returned.
                    recents = new ArrayList();
                }

                if (!recents.isEmpty()) {
                    // Index just past this page; for example, recentOffset 0 and recentCount 20
                    // give 20.
                    int offset = recentOffset + recentCount;
                    RecentFilesCard recentCard = new RecentFilesCard();
                    recentCard.pendingCount = 1;

                    recentCard.hasMoreItems = true;
                    recentCard.context = ctx;
                    int increase;
                    try {
                        increase = ResourceHelper.getIntegerRes(com.jalsabex.app.R.integer.recent_increase);
                    } catch (Exception ignored) {
                        // If the lookup throws, increase defaults to 1, which leaves pendingCount
                        // at 1.
                        increase = 1;
                    }

                    recentCard.pendingCount = increase;
                    int startIndex;
                    try {
                        startIndex = ResourceHelper.getIntegerRes(com.jalsabex.app.R.integer.start_index);
                    } catch (Exception ignored) {
                        startIndex = 0;
                    }

                    int addNumberCount;
                    try {
                        addNumberCount = ResourceHelper.getIntegerRes(com.jalsabex.app.R.integer.recent_number_count);
                    } catch (Exception ignored) {
                        addNumberCount = 0;
                    }

                    recentCard.maxCount = startIndex + addNumberCount;
                    recentCard.selected = false;
                    // The maxCount kept on the card is this clamped value, so an offset of 20
                    // stores 20 and a negative sum stores 0.
                    recentCard.maxCount = Math.max(0, offset);
                    recents.add(recentCard);
                }
                addAllNonNull(result, recents);
            }
            return result;
        }
    }
