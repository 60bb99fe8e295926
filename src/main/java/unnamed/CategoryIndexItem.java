/*
 * Represents one file category as a read-only, pinned virtual folder whose children come from
 * media-store queries. The depth field holds the category id, which selects the children query,
 * the icon and title, and whether a rescan is requested on release; index is the number shown
 * beside the title. Until loadingDone is true, listChildren builds children from the device; after
 * that it only prunes cachedItems to entries that still exist. Every write or stream-opening
 * operation throws a "Permission Deny" exception.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CategoryIndexItem extends FileNode {
    public boolean loadingDone = false;
    public boolean showCount = false;
    public boolean special = false;
    public int index;
    /**
     * Children from an earlier listing; once loadingDone is true, listChildren filters them and
     * stores the survivors back here.
     */
    public ArrayList<FileNode> cachedItems;
    public ArrayList<FileNode> cachedSelection;
    public static final List<Integer> singleFileCategories = Arrays.asList(1);
    public static final List<Integer> multiFileCategories = Arrays.asList(1, 3);
    public static final List<Integer> appCategories = Arrays.asList(6, 5);

    /**
     * The first argument is the category id; it is kept in depth and drives the name, the icon and
     * the path built from "#category:". The node starts as an existing, readable, non-writable,
     * pinned directory that is hidden, not checkable and still loading.
     */
    public CategoryIndexItem(int i, int index) {
        this.index = index;
        this.depth = i;

        String title = FileCategoryScanner.getCategoryTitle(i);
        this.name = title;
        this.path = Strings.joinWithNumber("#category:", i);
        this.canonicalPath = this.path;
        this.iconRes = FileCategoryScanner.getCategoryTitleRes(i);
        this.directory = true;
        this.exists = true;
        this.readable = true;
        this.writable = false;
        this.expanded = false;
        this.pinned = true;

        this.visible = false;
        this.visibleInList = false;
        this.checkable = false;
        this.enabledInMenu = false;
        this.loading = true;
        this.canMove = false;
        this.canDelete = false;

        this.loadingDone = false;
    }

    /**
     * Same as the two-argument form, with the flag deciding whether createView prints the number
     * or a loading text.
     */
    public CategoryIndexItem(int i, int index, boolean z) {
        this(i, index);
        this.showCount = z;
    }

    /**
     * Sets special, which for category 1 makes listChildren use the per-file query instead of
     * image albums.
     */
    public static CategoryIndexItem createSpecial(int i, int index) {
        CategoryIndexItem categoryIndexItem = new CategoryIndexItem(i, index);
        categoryIndexItem.special = true;
        return categoryIndexItem;
    }

    @Override
    public int getPermissions() {
        return 1;
    }

    @Override
    public List<FileNode> listChildren(boolean z) {

        // Cached path: keeps only cached nodes whose isExists returns true, treating an exception
        // as missing, then replaces cachedItems with the survivors, so a file deleted since the
        // last listing drops out for good.
        if (this.loadingDone) {
            ArrayList<FileNode> arrayList = new ArrayList<>();
            HashSet<String> hashSet = new HashSet<>();
            ArrayList<FileNode> arrayList2 = this.cachedItems;
            if (arrayList2 != null) {
                Iterator<FileNode> iterator = arrayList2.iterator();
                while (iterator.hasNext()) {
                    FileNode fileItem = iterator.next();
                    if (fileItem != null) {
                        boolean exists = false;
                        try {
                            exists = fileItem.isExists();
                        } catch (Exception e) {
                        }
                        if (exists) {
                            arrayList.add(fileItem);
                        } else if (fileItem instanceof AlbumNode) {
                            AlbumNode albumNode = (AlbumNode) fileItem;
                            if (!TextUtils.isEmpty(albumNode.bucketId)) {
                                hashSet.add(albumNode.bucketId);
                            }
                        }
                    }
                }
            }
            hashSet.size();
            this.cachedItems = new ArrayList<>(arrayList);
            return arrayList;
        }

        ArrayList<FileNode> arrayList3 = new ArrayList<>();
        // Plain image category: one AlbumNode per media-store bucket whose folder still exists,
        // carrying the bucket's count, cover path and id; buckets with a blank path are skipped.
        if (singleFileCategories.contains(this.depth) && !this.special) {
            ArrayList<BucketInfo> arrayList4;
            try {
                // A failed bucket query counts as no buckets, so the category lists as empty
                // instead of failing.
                arrayList4 = MediaStoreUtils.getImageBuckets(z);
            } catch (Exception e) {
                arrayList4 = new ArrayList<>();
            }
            HashSet<String> hashSet2 = new HashSet<>();
            Iterator<BucketInfo> iterator2 = arrayList4.iterator();
            while (iterator2.hasNext()) {
                BucketInfo imageBucket = iterator2.next();
                if (imageBucket != null && !TextUtils.isEmpty(imageBucket.path)) {
                    File file = new File(imageBucket.path);
                    if (file.exists()) {
                        arrayList3.add(new AlbumNode(file, imageBucket.count, imageBucket.coverPath, this.depth, imageBucket.bucketId));
                    } else if (!TextUtils.isEmpty(imageBucket.bucketId)) {
                        hashSet2.add(imageBucket.bucketId);
                    }
                }
            }
            hashSet2.size();
        } else {
            HashSet<String> hashSet3;
            try {
                // Other categories: the media-store query for this category id yields file paths,
                // and each path that still exists on disk becomes a child.
                hashSet3 = MediaStoreUtils.getExistingPaths(MediaStoreUtils.queryFilesByType(this.depth, z));
            } catch (Exception e) {
                // A failed query likewise yields an empty listing.
                hashSet3 = new HashSet<>();
            }

            HashSet<String> hashSet4 = new HashSet<>();
            Iterator<String> it2 = hashSet3.iterator();
            while (it2.hasNext()) {
                String next = it2.next();
                if (!TextUtils.isEmpty(next)) {
                    File file2 = new File(next);
                    if (file2.exists()) {
                        FileNode openFileNode;

                        // Paths that SafFile.canAccess accepts get a SafFile node; the rest become
                        // LocalFileNode.
                        if (SafFile.canAccess(file2.getPath())) {
                            openFileNode = new SafFile(file2);
                        } else {
                            openFileNode = new LocalFileNode(file2);
                        }

                        // Children of category 6 are created already marked.
                        if (6 == this.depth) {
                            openFileNode.marked = true;
                        }

                        arrayList3.add(openFileNode);
                    } else {
                        hashSet4.add(next);
                    }
                }
            }
            hashSet4.size();
        }
        return arrayList3;
    }

    @Override
    public final int getFlags() {
        return 1;
    }

    /**
     * Always fails, like every other mutating or stream-opening method here.
     */
    @Override
    public final void reload() throws Exception {
        throw new Exception("Permission Deny");
    }

    /**
     * Methods without a throws clause still fail with the checked exception: it is caught at once
     * and rethrown unchanged through sneakyThrow, so callers see a plain Exception, not a
     * RuntimeException wrapper.
     */
    @Override
    public final void createFolder() {
        try {
            throw new Exception("Permission Deny");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void createFile() {
        try {
            throw new Exception("Permission Deny");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void rename(String str) throws Exception {
        throw new Exception("Permission Deny");
    }

    @Override
    public final boolean copyInto(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener listener, AudioSelection selection) {
        try {
            throw new Exception("Permission Deny");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void performCopy(FileNode target, ActionDispatcher dispatcher, CancelSignal cancelSignal, ProgressListener listener, AudioSelection selection) throws Exception {
        throw new Exception("Permission Deny");
    }

    @Override
    public final InputStream openInput() throws Exception {
        throw new Exception("Permission Deny");
    }

    @Override
    public final OutputStream openOutput() throws Exception {
        throw new Exception("Permission Deny");
    }

    @Override
    public final void delete(CancelSignal cancelSignal, ProgressListener listener) {
        try {
            throw new Exception("Permission Deny");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Size changes are ignored for this virtual node.
     */
    @Override
    public final void setSize(long j) {
    }

    @Override
    public final void onRelease() {
        // Only categories 5 and 6 trigger a new scan on release, and only when
        // StorageUtils.sDefaultFlag is set.
        if (appCategories.contains(this.depth) && StorageUtils.sDefaultFlag) {
            FileCategoryScanner.getInstance().requestScan();
        }
    }

    @Override
    public final View createView(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        View inflate = inflater.inflate(R.layout.category_index_item, viewGroup, false);
        ((ImageView) inflate.findViewById(R.id.category_index_icon)).setImageResource(this.iconRes);
        ((TextView) inflate.findViewById(R.id.category_index_name)).setText(this.name);
        // index becomes the count text; when showCount is false, the view shows the loading string
        // instead.
        String countText = Strings.joinWithNumber("", this.index);
        if (this.showCount) {
            ((TextView) inflate.findViewById(R.id.category_index_num)).setText(countText);
        } else {
            ((TextView) inflate.findViewById(R.id.category_index_num)).setText(R.string.category_loading);
        }
        inflate.setTag("gategory");
        return inflate;
    }

    /**
     * Recolors the name and count views created by createView, so the view must come from that
     * layout.
     */
    @Override
    public final void onViewCreated(Context context, View view) {
        ((TextView) view.findViewById(R.id.category_index_name)).setTextColor(context.getResources().getColor(R.color.color_white_bg, null));
        ((TextView) view.findViewById(R.id.category_index_num)).setTextColor(context.getResources().getColor(R.color.color_white_bg, null));
    }

    /**
     * Binds a CategoryViewHolder for this category and leaves other holder types untouched.
     * Categories 1 and 7 get the image icon, 2 audio, 3 and 4 video, 5 the unknown-type icon and 6
     * the apk icon, each with a matching title string; any other id falls back to the scanner's
     * title and icon.
     */
    @Override
    public void setSortOrder(ViewHolder holder) {
        if (!(holder instanceof CategoryViewHolder)) {
            return;
        }

        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

        int imageResId;
        String title;
        switch (this.depth) {
            case 1:
            case 7:
                imageResId = ResourceHelper.getDrawableId(FileTypes.getIconName("filetype_image"));
                title = FileCategoryScanner.getCategoryTitle(this.depth);
                break;
            case 2:
                imageResId = ResourceHelper.getDrawableId(FileTypes.getIconName("filetype_audio"));
                title = ResourceHelper.getStringRes(R.string.phone_category_audio);
                break;
            case 3:
            case 4:
                imageResId = ResourceHelper.getDrawableId(FileTypes.getIconName("filetype_video"));
                FileCategoryScanner scanner = FileCategoryScanner.instance;
                title = ResourceHelper.getStringRes(R.string.category_video);
                break;
            case 5:
                imageResId = ResourceHelper.getDrawableId(FileTypes.getIconName("filetype_unknown"));
                title = ResourceHelper.getStringRes(R.string.phone_home_docs);
                break;
            case 6:
                imageResId = ResourceHelper.getDrawableId(FileTypes.getIconName("filetype_apk"));
                title = ResourceHelper.getStringRes(R.string.phone_home_apks);
                break;
            default:
                imageResId = FileCategoryScanner.getCategoryTitleRes(this.depth);
                title = FileCategoryScanner.getCategoryTitle(this.depth);
                break;
        }

        CategoryRenderer.bind(categoryViewHolder, this.depth, imageResId, title, this.showCount, this.index);
    }


    public boolean isSpecial() {
        return this.special;
    }

    /* Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
