package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A category card of the phone home page (home type 1). Opening it lists one category folder per
 * key of categories (1 images, 3 audio, 2 video for the media card) with its file count.
 */
public abstract class CategoryCard extends BaseFileItem {
    /** The category number the card stands for (7: the media card). */
    public int counts;
    /** The number of files the card shows. */
    public int categoryId;
    /** Category number to its folder labels (or null), in display order. */
    public LinkedHashMap categories;
    public String title;
    /** True once the count is known; the card shows "loading" until then. */
    public boolean compact;
    public boolean showBadge;
    /** The number shown on the card. */
    public int index;

    public CategoryCard(int category, int count) {
        this.counts = category;
        this.categoryId = count;
        this.depth = category;
        this.index = count;
        this.isFile = false;
        this.directory = true;
        this.writable = false;
        this.canCopy = false;
        this.canMove = false;
        this.canDelete = false;
        this.path = "#category:" + category;
        this.canonicalPath = this.path;
    }

    /** Fills the card's holder. */
    public void bind(ViewHolder holder) {
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        bind(holder);
    }

    @Override
    public int getPermissions() {
        return 1;
    }

    @Override
    public String getName() {
        return title != null ? title : super.getName();
    }

    /** One category folder per key of categories, each with its current file count. */
    @Override
    public List loadItems(boolean showHidden) {
        ArrayList result = new ArrayList();
        LinkedHashMap map = categories;
        if (map == null) {
            return result;
        }
        for (Object key : map.keySet()) {
            if (!(key instanceof Integer)) {
                continue;
            }
            int category = (Integer) key;
            int count = 0;
            try {
                count = MediaStoreUtils.countFiles(category, showHidden);
            } catch (Exception ignored) {
            }
            result.add(new CategoryIndexItem(category, count, true));
        }
        return result;
    }

    /**
     * Binds a category card: icon, title and, once known (showCount), the number of files; the
     * category number tags the card.
     */
    public static void bindCategory(CategoryViewHolder holder, int category, int iconRes, String title, boolean showCount, int count) {
        CategoryRenderer.bind(holder, category, iconRes, title, showCount, count);
    }
}
