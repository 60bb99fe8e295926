package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Default hooks do nothing. Every item has view type 0 and id -1, and stable ids are off.
 */
public abstract class BaseRecyclerAdapter {

    public final ChangeNotifier observable = new ChangeNotifier();

    public boolean hasStableIds = false;

    /**
     * Forwards to observable; there are no finer-grained change notifications here.
     */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public abstract ItemHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ItemHolder holder, int position);

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public long getItemId(int position) {
        return -1L;
    }

    public void onViewDetachedFromWindow(ItemHolder holder) {}

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {}

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {}

    /**
     * Returning false means a view that failed to recycle is not kept.
     */
    public boolean onFailedToRecycleView(ItemHolder holder) {
        return false;
    }

    public void onViewAttachedToWindow(ItemHolder holder) {}

}
