/*
 * Maps each entry of items to a row kind by its class, inflates one layout per kind and binds it,
 * wiring clicks, focus and a DPAD_UP key to listener. A null list, a position out of range, or an
 * item that is neither a HeaderItem nor a non-placeholder FileNode falls back to the empty row.
 * Setting released stops binding, while getItemCount still counts the items.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;

import java.util.ArrayList;

/**
 * Adapter of the phone network list: group headers (type 100), servers (type 102) and the empty
 * view (type 103). Rows report clicks and focus to listener; enableHeaders shows the headers'
 * titles, enableSelection and enableFocus let rows take clicks and focus.
 */
public final class ItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean enableSelection;
    public boolean enableFocus;
    public boolean enableHeaders;
    /**
     * When set, onBindViewHolder returns at once and leaves each row as it was.
     */
    public boolean released;
    /**
     * Binds rows, and inflates them when the parent gives no context.
     */
    public Context context;
    public SearchHost searchHost;
    public MainViewModel viewModel;
    public ItemEventHandler listener;
    /**
     * Mixed entries: HeaderItem, FileNode or others; null counts as zero rows.
     */
    public ArrayList items;

    /** Redraws every row after items was replaced. */
    public final void rebuild() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions outside the list get the empty row type instead of throwing.
        if (items == null || position < 0 || position >= items.size()) {
            return 103;
        }
        Object item = items.get(position);
        if (item instanceof HeaderItem) {
            return 100;
        }
        // A PlaceholderItem gets the empty row even when it is also a FileNode.
        return item instanceof FileNode && !(item instanceof PlaceholderItem) ? 102 : 103;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the adapter's context when the parent returns none.
        Context ctx = parent.getContext() != null ? parent.getContext() : context;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        switch (viewType) {
            case 100:
                return new GroupHeaderHolder(inflater.inflate(R.layout.phone_smb_group_layout, parent, false));
            case 102: {
                // The row's views are found as ItemAdapter finds them; without them bindItem fills nothing.
                View view = inflater.inflate(R.layout.classical_smb_root_item, parent, false);
                NodeContext binding = NodeContext.bind(view);
                ViewHolderBinder holder = new ViewHolderBinder(view);
                holder.iconView = binding.iconView;
                holder.contentLayout = binding.contentLayout;
                holder.titleView = binding.titleView;
                holder.subtitleView = binding.subtitleView;
                holder.actionButton = binding.actionButton;
                return holder;
            }
            default:
                // Type 103 and any unknown type use an anonymous holder, as the empty view needs
                // no fields.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.content_empty_view, parent, false)) {
                };
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A row skipped here keeps the content and listeners of whatever it showed before.
        if (released || items == null || position < 0 || position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        View view = holder.itemView;
        // DPAD_UP on the list's first entry goes to the tool bar, as above the file list's first row (moveFocus).
        view.setOnKeyListener(enableFocus ? (v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_DPAD_UP
                && event.getAction() == KeyEvent.ACTION_DOWN && holder.getBindingAdapterPosition() == 0
                && listener != null && listener.fragment.toolBar != null && listener.fragment.toolBar.requestBackFocus() : null);
        // If holder kind and item kind disagree, neither branch runs and only the key listener is
        // set.
        if (holder instanceof GroupHeaderHolder && item instanceof HeaderItem) {
            GroupHeaderHolder header = (GroupHeaderHolder) holder;
            header.bind(context, (HeaderItem) item, true, null, null);
            header.showAction(false);
            if (header.titleView != null) {
                // A hidden title still leaves the header's row in the list.
                header.titleView.setVisibility(enableHeaders ? View.VISIBLE : View.GONE);
            }
            return;
        }
        if (holder instanceof ViewHolderBinder && item instanceof FileNode) {
            final FileNode node = (FileNode) item;
            ((ViewHolderBinder) holder).bindItem(context, node, enableSelection);
            view.setTag(node);
            view.setFocusable(enableFocus);
            // Listeners are cleared to null when disabled, so a recycled row drops the previous
            // row's handler.
            view.setOnClickListener(enableSelection ? v -> {
                // listener is read at click time, so a change made after binding still takes
                // effect.
                ItemEventHandler handler = listener;
                if (handler != null) {
                    handler.onItemClick(node);
                }
            } : null);
            view.setOnFocusChangeListener(enableFocus ? (v, hasFocus) -> {
                ItemEventHandler handler = listener;
                // Only gaining focus is reported; losing it is ignored.
                if (hasFocus && handler != null) {
                    handler.onItemFocused(node);
                }
            } : null);
        }
    }
}
