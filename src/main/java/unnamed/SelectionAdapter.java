/*
 * Keeps its own copy of the file list in items, filled from selection.items, and draws each row's
 * selected state from selection. Content rows get their view type and holders from layoutManager.
 * When items holds only placeholders, a single loading or empty row stands in. A bind runs
 * bindItem and then applySelectionState, while refreshItemAt reruns only the styling step for a
 * visible row. updateItems appends when the list grew at its end and otherwise falls back to
 * refreshItems. Almost every step catches and discards exceptions, and a row whose bind fails is
 * reset to neutral.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.phone.layoutmanager.PLayoutManager;
import com.jalsabex.phone.views.PRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adapter for file lists that shows the selection state of each item, with a loading or empty
 * view when only placeholder items are present.
 */
public final class SelectionAdapter extends BaseRecyclerAdapter {
    /**
     * Read for focus and touch mode when styling rows on TV, and used by refreshItemAt to find
     * visible holders; when null, refreshItemAt does nothing and TV rows are marked selected.
     */
    public PRecyclerView recyclerView;
    /**
     * Its isActive result goes to bindItem as the third argument; a null checker or a throwing
     * call counts as inactive.
     */
    public ViewStateListener2 conflictChecker;
    /**
     * Filled lazily from the parent ViewGroup in onCreateViewHolder when unset; isTvMode also
     * depends on it.
     */
    public Context context;
    /**
     * Source of the node list and of the selected and temp-selected position sets; when null,
     * content rows are reset and refreshItems only redraws.
     */
    public ListSelectionController selection;
    /**
     * Supplies the content view type and creates content holders; when null, content rows get type
     * -1 and the empty-view layout.
     */
    public PLayoutManager layoutManager;
    /**
     * Decides whether detaching holders get enableTvFocus (true) or disableTvFocus (false).
     */
    public boolean touchMode;
    /**
     * Adapter-owned copy holding only non-null nodes; updateItems locks on it while comparing and
     * appending.
     */
    public List items;
    /** Set once the owning fragment tears the list down; the adapter is not reused after. */
    public boolean released;

    @Override
    public int getItemCount() {
        // With only placeholders, or no items at all, exactly one row is shown, the loading or
        // empty view, whatever items holds.
        return hasOnlyPlaceholders() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder case: type -2 only when selection reports fromCache, otherwise -1. Content
        // rows all take layoutManager.viewType, and a null or throwing layoutManager also yields
        // -1.
        if (getItemCount() == 1 && hasOnlyPlaceholders()) {
            // loading view
            if (selection != null && selection.fromCache) {
                return -2;
            }
        } else {
            try {
                if (layoutManager != null) {
                    return layoutManager.viewType;
                }
            } catch (Exception ignored) {
            }
        }
        // empty view
        return -1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only grid layouts get a SpanSizeProvider; other layout managers are left untouched.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new SpanSizeProvider(this, gridLayoutManager));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Reads items once so every check below uses the same list reference.
        List localItems = this.items;
        if (holder instanceof ContentViewHolder) {
            View itemView = holder.itemView;
            if (itemView == null) return;

            Context context = this.context != null ? this.context : itemView.getContext();
            // A position outside items, such as row 0 of the lone placeholder row when items is
            // empty, or a null selection falls through to resetItemView.
            if (i >= 0 && i < localItems.size() && selection != null) {
                FileNode itemNode = (FileNode) localItems.get(i);
                if (context == null || itemNode == null) {
                    resetItemView((ContentViewHolder) holder, context);
                    return;
                }
                boolean checkerActive = false;
                try {
                    // A failing checker counts as inactive instead of aborting the bind.
                    checkerActive = (conflictChecker != null && conflictChecker.isActive());
                } catch (Exception ignored) {
                }
                Set snapshot = null;
                try {
                    if (selection != null) {
                        // The live set is pruned first and then copied, so contains runs on a copy
                        // taken right after pruning; any failure leaves snapshot null and the row
                        // unselected.
                        TreeSet selectedPositions = selection.selectedPositions;
                        selection.pruneSelection(selectedPositions);
                        snapshot = new TreeSet(selectedPositions);
                    }
                } catch (Exception ignored2) {
                    snapshot = null;
                }
                boolean selectedForBind;
                // A throw from bindItem resets the row and skips the styling pass below.
                try {
                    try {
                        selectedForBind = (snapshot != null && snapshot.contains(i));
                    } catch (Exception ignored4) {
                        selectedForBind = false;
                    }
                    ((ContentViewHolder) holder).bindItem(context, itemNode, checkerActive, selectedForBind);
                } catch (Exception ignored3) {
                    // safe fallback to neutral state
                    resetItemView((ContentViewHolder) holder, context);
                    return;
                }
                // After binding, apply selection styling consistently
                applySelectionState(itemView, i, context);
                return;
            }
            resetItemView((ContentViewHolder) holder, context);
        }
    }

    /**
     * Reset view to neutral state: clear binding, background and selected/activated state.
     */
    public static void resetItemView(ContentViewHolder holder, Context context) {
        View itemView = holder.itemView;
        // Each of the three steps has its own try, so a failure in one still lets the rest run.
        try {
            // clear bindings/wrapped data
            holder.bindItem(context, null, false, false);
        } catch (Exception ignored) {
        }
        try {
            // With a null context the background is left unchanged.
            if (itemView != null && context != null) {
                // ensure neutral background
                itemView.setBackground(context.getDrawable(R.drawable.tv_content_selector));
            }
        } catch (Exception ignored) {
        }
        try {
            if (itemView != null) {
                itemView.setSelected(false);
                itemView.setActivated(false);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Caches the parent's context on first use, so later binds and isTvMode see it as well.
        Context inflaterContext = this.context;
        if (inflaterContext == null) {
            inflaterContext = viewGroup.getContext();
            this.context = inflaterContext;
        }
        // inflaterContext is null here only when viewGroup.getContext() returned null, so the bare
        // View is built on FileManagerApplication.instance.
        if (inflaterContext == null) {
            Context safe = viewGroup.getContext() != null ? viewGroup.getContext() : FileManagerApplication.instance;
            return new FallbackHolder(new View(safe));
        }
        try {
            LayoutInflater inflater = LayoutInflater.from(inflaterContext);
            if (i == -2) {
                View inflated = inflater.inflate(R.layout.content_loading_view, viewGroup, false);
                ViewItemHolder2 loadingViewHolder = new ViewItemHolder2(inflated);
                // Attaching a NoOpClickListener also makes the loading view clickable.
                inflated.setOnClickListener(new NoOpClickListener());
                return loadingViewHolder;
            } else if (i == -1) {
                // Type -1 uses the TV empty layout in TV mode; the branch with no layoutManager
                // always uses the phone layout.
                return new ClickBindingViewHolder(inflater.inflate(isTvMode() ? R.layout.tv_content_empty_view : R.layout.content_empty_view, viewGroup, false));
            } else if (layoutManager != null) {
                // delegate to the layout manager
                return layoutManager.onCreateViewHolder(viewGroup);
            } else {
                return new ClickBindingViewHolder(inflater.inflate(R.layout.content_empty_view, viewGroup, false));
            }
        } catch (Exception ignored) {
            // final fallback
            Context safeContext = this.context != null ? this.context : FileManagerApplication.instance;
            // An inflation or creation failure returns a FallbackHolder on a bare View instead of
            // propagating.
            return new FallbackHolder(new View(safeContext != null ? safeContext : FileManagerApplication.instance));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // touchMode is read once so every child gets the same choice.
        boolean inTouchMode = touchMode;
        try {
            int childCount = recyclerView.getChildCount();
            // Only children attached right now are visited, and a failure on one child skips just
            // that child.
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                ViewHolder childHolder = recyclerView.getChildViewHolder(child);
                if (childHolder instanceof ContentViewHolder) {
                    try {
                        if (inTouchMode) {
                            ((ContentViewHolder) childHolder).enableTvFocus();
                        } else {
                            ((ContentViewHolder) childHolder).disableTvFocus();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Same touchMode rule as onDetachedFromRecyclerView, applied to one holder as it leaves
        // the window.
        boolean inTouchMode = touchMode;
        if (holder instanceof ContentViewHolder) {
            try {
                if (inTouchMode) {
                    ((ContentViewHolder) holder).enableTvFocus();
                } else {
                    ((ContentViewHolder) holder).disableTvFocus();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Apply selection background/states to an item view.
     * - If both selected and temporarily selected => conflict background
     * - If selected or temporarily selected => selected (activated on TV when the list has no focus)
     * - Otherwise neutral
     */
    public void applySelectionState(View view, int position, Context context) {
        // Resetting the background first keeps a conflict background from an earlier bind from
        // lingering; with a null view or context the reset is skipped.
        if (view != null && context != null) {
            try {
                // Always start from the main selector that includes tv states
                view.setBackground(context.getDrawable(R.drawable.tv_content_selector));
            } catch (Exception ignored) {
            }
        }

        // determine selection status
        boolean isSelectedFlag = false;
        try {
            if (selection != null) {
                // Failures here and in the temp check count as not selected.
                isSelectedFlag = selection.isSelected(position);
            }
        } catch (Exception ignored) {
        }
        boolean isTempSelectedFlag = false;
        try {
            if (selection != null) {
                TreeSet tempSelected = selection.tempSelectedPositions;
                // The temp set is pruned in place before membership is tested.
                selection.pruneSelection(tempSelected);
                isTempSelectedFlag = tempSelected.contains(position);
            }
        } catch (Exception ignored) {
        }

        if (!isSelectedFlag && !isTempSelectedFlag) {
            // clear both
            if (view != null) {
                try {
                    view.setSelected(false);
                    view.setActivated(false);
                } catch (Exception ignored) {
                }
            }
            return;
        }
        // Example: position 4 in both sets gets the conflict background, then is still marked
        // selected or activated below.
        if (isSelectedFlag && isTempSelectedFlag) {
            try {
                view.setBackgroundResource(R.drawable.tv_content_conflict_selector);
            } catch (Exception ignored) {
            }
        }

        // On TV, when the list has no focus and is not in touch mode, mark the item activated instead of selected
        if (isTvMode()) {
            boolean showActivated = false;
            try {
                // Any failure leaves showActivated false, so the row is marked selected.
                showActivated = recyclerView != null && !recyclerView.hasFocus() && !recyclerView.isInTouchMode();
            } catch (Exception ignored) {
            }
            if (showActivated) {
                if (view == null) {
                    return;
                }
                try {
                    view.setSelected(false);
                    view.setActivated(true);
                } catch (Exception ignored) {
                }
                return;
            }
        }
        // Non-TV mode, or a focused or touch-mode list on TV, ends here: selected set, activated
        // cleared.
        try {
            if (view != null) {
                view.setSelected(true);
                view.setActivated(false);
            }
        } catch (Exception ignored) {
        }
    }

    // reload items from the selection controller and rebind
    public void refreshItems() {
        // With selection null, items is left unchanged and only the redraw happens.
        if (selection != null) {
            try {
                // Clearing comes before copying, so an exception mid-copy leaves only the nodes
                // copied so far; the lock on selection.items holds the list steady only against
                // writers that lock on it too.
                items.clear();
                if (selection.items != null) {
                    synchronized (selection.items) {
                        for (FileNode item : (List<FileNode>) selection.items) {
                            if (item != null) items.add(item);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        try {
            // A full redraw, since the rebuilt list may differ at any position.
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Appends the tail of selection.items when items already matches its first newItemsIndex
     * non-null nodes, and otherwise rebuilds through refreshItems. Example: items holds 20 nodes,
     * newItemsIndex is 20 and selection.items now has 35 with the same first 20, so nodes 20 to 34
     * are appended and notifyItemRangeInserted(20, 15) is sent.
     */
    public void updateItems(int newItemsIndex) {
        if (selection != null && newItemsIndex >= 0) {
            // Nulls are dropped here as in refreshItems, so indexes count non-null nodes only.
            ArrayList newItems = new ArrayList();
            try {
                if (selection.items != null) {
                    synchronized (selection.items) {
                        for (FileNode item : (List<FileNode>) selection.items) {
                            if (item != null) newItems.add(item);
                        }
                    }
                }
            } catch (Exception ignored) {
                refreshItems();
                return;
            }

            synchronized (items) {
                boolean isSame;
                // items must be exactly newItemsIndex long, and its prefix is compared by
                // reference, so equal but distinct node objects force a full refresh.
                if (items.size() == newItemsIndex && newItems.size() >= newItemsIndex) {
                    isSame = true;
                    for (int i = 0; i < newItemsIndex; i++) {
                        if (items.get(i) != newItems.get(i)) {
                            isSame = false;
                            break;
                        }
                    }
                } else {
                    isSame = false;
                }
                if (!isSame) {
                    refreshItems();
                    return;
                }
                int newItemsCount = newItems.size() - newItemsIndex;
                // Nothing new: nothing is appended and no change is announced.
                if (newItemsCount <= 0) return;
                items.addAll(newItems.subList(newItemsIndex, newItems.size()));
            }
            // From index 0 every row is new, so a full redraw replaces the range insert.
            if (newItemsIndex == 0) {
                try {
                    notifyDataSetChanged();
                } catch (Exception ignored) {
                }
            } else {
                try {
                    int newItemsCount = newItems.size() - newItemsIndex;
                    notifyItemRangeInserted(newItemsIndex, newItemsCount);
                } catch (Exception ignored) {
                    // If the range notification throws, a full redraw is tried instead.
                    try {
                        notifyDataSetChanged();
                    } catch (Exception ignored2) {
                    }
                }
            }
        } else {
            // A null selection or a negative index takes the full rebuild path.
            refreshItems();
        }
    }

    public boolean hasOnlyPlaceholders() {
        // A loading / empty screen is shown when only placeholder items are present
        if (items != null && !items.isEmpty()) {
            for (FileNode item : (List<FileNode>) items) {
                if (item != null && !(item instanceof PlaceholderItem)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public boolean isTvMode() {
        try {
            // True only when context is a MainActivity with a fragmentRegistry whose currentMode
            // is 4; any other case or a failure gives false.
            if (!(context instanceof MainActivity)) return false;
            if(((MainActivity) context).fragmentRegistry!=null && (((MainActivity) context).fragmentRegistry.currentMode ==4)){
                return true;
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }

    /**
     * Safely refresh only the given position (lightweight).
     */
    public void refreshItemAt(int position) {
        // Re-applies selection styling to a row already on screen without rebinding its data;
        // off-screen positions find no holder and wait for the next bind.
        if (recyclerView == null || position < 0) return;
        if (hasOnlyPlaceholders()) return;
        // Past the placeholder check, getItemCount equals items.size().
        if (position >= getItemCount()) return;
        try {
            ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
            if (vh instanceof ContentViewHolder) {
                View v = vh.itemView;
                if (v != null) {
                    Context ctx = context != null ? context : v.getContext();
                    applySelectionState(v, position, ctx);
                }
            }
        } catch (RuntimeException ignored) {
        }
    }
}
