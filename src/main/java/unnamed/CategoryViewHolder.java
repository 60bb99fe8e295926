package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;

/** The views of a category card on the home page: icon, title and file count. */
public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView count;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        this.icon = itemView.findViewById(R.id.category_index_icon);
        this.title = itemView.findViewById(R.id.category_index_name);
        this.count = itemView.findViewById(R.id.category_index_num);
    }
}
