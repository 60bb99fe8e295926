package unnamed;

import com.jalsabex.app.R;

import java.util.LinkedHashMap;

/**
 * The media card (category 7) as the phone home screen keeps it while an image or audio category
 * is open: reopening it lists the categories of the map handed in.
 */
public final class CategoryListItem extends CategoryCard {

    public CategoryListItem(int count, LinkedHashMap categories) {
        super(7, count);
        this.categories = categories;
        this.title = ResourceHelper.getStringRes(R.string.phone_home_medias);
    }
}
