package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the three lists of the phone home page (folders, categories, recent files). Each row's
 * view type is its node's home type (FileNode.getPermissions: 0 and 7 folders, 1 categories, 4 to
 * 6 recent), the node binds its own holder, and a tap goes to HomeFragment2.onItemClicked with
 * the row's position and type.
 */
public abstract class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items = new ArrayList();
    public Context context;
    public HomeFragment2 fragment;
    public boolean released;

    /** The holder for a row of that home type, around a view inflated into parent. */
    public abstract RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int type);

    /** Replaces the rows with a copy of list (null empties the list). */
    public final void setItems(List list) {
        items = list == null ? new ArrayList() : new ArrayList(list);
    }

    /** Redraws every row, unless the adapter was released with its fragment's view. */
    public final void refresh() {
        if (!released) {
            notifyDataSetChanged();
        }
    }

    public final FileNode getNode(int position) {
        ArrayList list = items;
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        Object item = list.get(position);
        return item instanceof FileNode ? (FileNode) item : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        FileNode node = getNode(position);
        return node == null ? 0 : node.getPermissions();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = context != null ? context : parent.getContext();
        return createHolder(LayoutInflater.from(ctx), parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileNode node = getNode(position);
        if (node == null) {
            return;
        }
        node.setSortOrder(holder);
        final int type = holder.getItemViewType();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment2 owner = fragment;
                int at = holder.getBindingAdapterPosition();
                if (owner != null && !released && at != RecyclerView.NO_POSITION) {
                    owner.onItemClicked(at, type);
                }
            }
        });
    }
}
