/*
 * Category card for the home media entry that binds its counts, icon and title into a
 * CategoryViewHolder. defaultCategories supplies the ordered category map it can be built with.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.LinkedHashMap;

public final class HomeCategoryItem extends CategoryCard
{
    public HomeCategoryItem(final int position, final int categoryId, final LinkedHashMap categories, final boolean compact) {
        super(position, categoryId);
        this.categoryId = categoryId;
        this.categories = categories;
        this.title = ResourceHelper.getStringRes(com.jalsabex.app.R.string.phone_category_pic_vid);
        this.compact = compact;
        this.showBadge = false;
        // This second assignment overwrites the title set three lines above, so the stored title
        // is the phone_home_medias string.
        this.title = ResourceHelper.getStringRes(com.jalsabex.app.R.string.phone_home_medias);
    }
    
    public static LinkedHashMap defaultCategories() {
        final LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so iteration yields keys 1, 3, 2; only key 1
        // carries a value.
        linkedHashMap.put(1, StoragePaths.folderLabels);
        linkedHashMap.put(3, null);
        linkedHashMap.put(2, null);
        return linkedHashMap;
    }
    
    @Override
    public final void bind(final ViewHolder holder) {
        // Holders of any other type are left untouched.
        if (!(holder instanceof CategoryViewHolder)) {
            return;
        }
        final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        CategoryCard.bindCategory(categoryHolder, this.counts, ResourceHelper.getDrawableId(FileTypes.resolve("phone_home_medias")), ResourceHelper.getStringRes(com.jalsabex.app.R.string.phone_home_medias), this.compact, this.categoryId);
    }
}
