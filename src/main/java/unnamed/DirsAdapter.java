package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;

/**
 * Folder row of the phone home page: the storage volumes (type 0, with their usage ring) and the
 * shortcut folders (type 7).
 */
public final class DirsAdapter extends HomeListAdapter {
    /** Subscription released with the fragment's view (AppContextHolder.release). */
    public Object dataObserver;

    @Override
    public RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        return new StorageItemViewHolder(inflater.inflate(R.layout.home_dirs_item, parent, false));
    }
}
