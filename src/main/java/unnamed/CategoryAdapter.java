package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;

/**
 * Category grid of the phone home page (images, audio, video, documents, apps ...), type 1.
 */
public final class CategoryAdapter extends HomeListAdapter {
    /** Subscription released with the fragment's view (AppContextHolder.release). */
    public Object dataObserver;

    @Override
    public RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        return new CategoryViewHolder(inflater.inflate(R.layout.home_category_item, parent, false));
    }
}
