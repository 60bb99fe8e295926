package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.Adapter whose default hooks do nothing. Every item has view type 0 and id -1, and
 * stable ids are off. Change notification is the library's own (notifyDataSetChanged).
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    public boolean hasStableIds = false;

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public long getItemId(int position) {
        return -1L;
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {}

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {}

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {}

    /**
     * Returning false means a view that failed to recycle is not kept.
     */
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return false;
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {}

}
