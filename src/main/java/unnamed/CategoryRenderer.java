package unnamed;

import com.jalsabex.app.R;

/** Fills a category card: icon, title, and the file count once it is known. */
public final class CategoryRenderer {
    private CategoryRenderer() {
    }

    /**
     * The card is tagged with its category number. Until showCount is set the count line says
     * the category is still loading.
     */
    public static void bind(CategoryViewHolder holder, int category, int iconRes, String title, boolean showCount, int count) {
        if (holder == null) {
            return;
        }
        holder.itemView.setTag(category);
        if (holder.icon != null) {
            holder.icon.setImageResource(iconRes);
        }
        if (holder.title != null) {
            holder.title.setText(title);
        }
        if (holder.count != null) {
            if (showCount) {
                holder.count.setText(String.valueOf(count));
            } else {
                holder.count.setText(R.string.category_loading);
            }
        }
    }
}
