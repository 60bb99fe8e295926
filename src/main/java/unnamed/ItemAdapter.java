/*
 * Feeds a RecyclerView from a list of FileNode entries. Headers become group holders, StateHolder
 * entries become item rows, and anything else, or an out-of-range position, becomes an empty view.
 * Three flags, one per group type, are flipped by header toggles. Together with each row's state,
 * they decide whether a row gets the shared click listener at bind time and when it gains focus.
 * Each row's tag holds its item so onFocusChange can find it again. Detaching views collapses or
 * expands holders, and detaching the adapter's view reloads recent access and reopens a network
 * root.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;

import java.util.List;

public final class ItemAdapter extends BaseRecyclerAdapter implements GroupActionListener, RootActionListener, View.OnFocusChangeListener
{
    public Context context;
    /**
     * Must be set before the adapter is shown; while it is null, the count is zero and every
     * position maps to the empty view type.
     */
    public List items;
    public BrowserHost navigator;
    /**
     * Read only when the adapter leaves its RecyclerView, to choose whether the remaining children
     * are expanded or collapsed.
     */
    public boolean scrolling;
    public SmbRootFragment host;
    public final ClickHandler3 clickListener;
    /**
     * Flags 1, 2 and 3 pair with header group types 1, 2 and 3, and with ready, loading and any
     * other StateHolder state; all start enabled.
     */
    public boolean option1Enabled = true;
    public boolean option2Enabled = true;
    public boolean option3Enabled = true;
    public ItemAdapter(Context context, BrowserHost navigator,  SmbRootFragment host) {
        // One listener shared by every row; each row gets it or null, depending on the flags.
        this.clickListener = new ClickHandler3( 0,this);

        this.context = context;
        this.navigator = navigator;
        this.host =host;
    }
    /**
     * Does nothing for other holder types; any exception from the holder is swallowed.
     */
    public static void setChildExpanded(ViewHolder vh, boolean expanded)
    {
        try
        {
            if (vh instanceof ViewHolderBinder)
            {
                if (expanded)
                    ((ViewHolderBinder) vh).clearViews( true);
                else
                    ((ViewHolderBinder) vh).clearViews( false);
            }
            else if (vh instanceof GroupHeaderHolder)
            {
                if (expanded)
                    ((GroupHeaderHolder) vh).expand();
                else
                    ((GroupHeaderHolder) vh).collapse();
            }
        }
        catch (Exception ignored) { }
    }
    @Override
    public final void onOptionToggled(HeaderItem header)
    {
        if (header == null) return;
        // An unknown group type flips no flag, but the list still refreshes.
        if (header.groupType == 2)
            this.option2Enabled = !option2Enabled;
        else if (header.groupType == 3)
            this.option3Enabled = !option3Enabled;
        else if (header.groupType == 1)
            this.option1Enabled = !option1Enabled;
        try
        {
            // Rebinding makes every row reread the flags, so its click listener and bindItem state
            // follow the toggle.
            notifyDataSetChanged();
        }
        catch (Exception ignored) { }
    }



    @Override
    public final void onDetachView()
    {
        if (context != null)
            try
            {
                // Skipped without a context; a failure is ignored so that the navigation below
                // still runs.
                CloudSourceManager.getInstance(context).reloadRecentAccess();
            }
            catch (Exception ignored) { }

        if (navigator != null)
            try
            {
                // A fresh root node is opened each time the adapter's view detaches.
                NetworkRootItem node = new NetworkRootItem();
                // Requires navigator to be a FileBrowser; otherwise the cast throws and is
                // swallowed.
                FileBrowser host = (FileBrowser) navigator;
                host.openNode(node, false);
            }
            catch (Exception ignored) { }
    }

    @Override
    public final int getItemCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position)
    {
        // Stale or out-of-range positions fall back to the empty view type 103.
        if (items == null || position < 0 || position >= items.size())
            return 103;
        if (items.get(position) instanceof HeaderItem)
            return 100;
        else if (items.get(position) instanceof StateHolder)
            return 102;
        else if (items.get(position) instanceof PlaceholderItem)
            return 103;
        // -1 reaches the default branch of onCreateViewHolder, so unknown items also get the empty
        // view.
        return -1;
    }
    @Override
    public final void onViewDetachedFromWindow(ViewHolder vh)
    {
        // Rows leaving the window are always collapsed, whatever the scrolling flag says.
        ItemAdapter.setChildExpanded(vh, false);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        boolean expanded = this.scrolling;
        try
        {
            // A null RecyclerView gives zero children, and nothing is changed.
            int childCount = recyclerView != null ? recyclerView.getChildCount() : 0;
            for (int i = 0; i < childCount; i++)
            {
                View child = recyclerView.getChildAt(i);
                ItemAdapter.setChildExpanded(recyclerView.getChildViewHolder(child), expanded);
            }
        }
        catch (Exception ignored) { }
    }

    @Override
    public final void onBindViewHolder(ViewHolder vh, int position)
    {
        View view = vh.itemView;
        if (view == null) return;
        // Positions outside the list leave the holder as it was.
        if (items == null || position < 0 || position >= items.size())
            return;
        // Every list entry must be an FileNode; this cast sits outside the try blocks.
        FileNode item = (FileNode) items.get(position);
        if (vh instanceof GroupHeaderHolder)
        {
            // A header holder bound to a non-header item is left untouched.
            if (item instanceof HeaderItem)
            {
                HeaderItem header = (HeaderItem) item;
                try
                {
                    // Only group type 1 passes this adapter as the second listener and shows the
                    // action; types 2 and 3 pass null and hide it.
                    if (header.groupType == 1)
                    {
                        ((GroupHeaderHolder) vh).bind(
                                context,
                                header,
                                this.option1Enabled,
                                this, this
                        );
                        ((GroupHeaderHolder) vh).showAction(true);
                    }
                    else if (header.groupType == 2)
                    {
                        ((GroupHeaderHolder) vh).bind(
                                context,
                                header,
                                this.option2Enabled,
                                this, null
                        );
                        ((GroupHeaderHolder) vh).showAction(false);
                    }
                    else if (header.groupType == 3)
                    {
                        ((GroupHeaderHolder) vh).bind(
                                context,
                                header,
                                this.option3Enabled,
                                this, null
                        );
                        ((GroupHeaderHolder) vh).showAction(false);
                    }
                }
                catch (Exception ignored) { }
            }
        }
        else if (vh instanceof ViewHolderBinder)
        {
            // The tag is how onFocusChange finds the item again.
            try { view.setTag(item); } catch (Exception ignored) { }
            try { view.setOnFocusChangeListener((View.OnFocusChangeListener) this); } catch (Exception ignored) { }
            if (item instanceof StateHolder)
            {
                try
                {
                    // Example: a loading item with option2Enabled false is bound with false and
                    // gets no click listener until type 2 is toggled back on.
                    if (((StateHolder) item).isReady())
                    {
                        try { view.setOnClickListener(option1Enabled ? clickListener : null); } catch (Exception ignored) { }
                        ((ViewHolderBinder) vh).bindItem(context, item, this.option1Enabled);
                    }
                    else if (((StateHolder) item).isLoading())
                    {
                        try { view.setOnClickListener(option2Enabled ? clickListener : null); } catch (Exception ignored) { }
                        ((ViewHolderBinder) vh).bindItem(context, item, this.option2Enabled);
                    }
                    else
                    {
                        try { view.setOnClickListener(option3Enabled ? clickListener : null); } catch (Exception ignored) { }
                        ((ViewHolderBinder) vh).bindItem(context, item, this.option3Enabled);
                    }
                }
                catch (Exception ignored) { }
            }
        }
        else
        {
            // Holders of neither type lose any tag and focus listener left from earlier binds, so
            // a recycled view cannot report a stale item.
            try { view.setTag(null); } catch (Exception ignored) { }
            try { view.setOnFocusChangeListener(null); } catch (Exception ignored) { }
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        Context ctx =
                parent.getContext() != null ? parent.getContext() : context;

        switch (viewType)
        {
            case 100:
                {
                    View view = LayoutInflater.from(ctx)
                            .inflate(R.layout.phone_smb_group_layout, parent, false);
                    return new GroupHeaderHolder(view);
                }

            case 102:
                {
                    View view = LayoutInflater.from(ctx)
                            .inflate(R.layout.classical_smb_root_item, parent, false);
                    ViewHolderBinder holder = new ViewHolderBinder(view);
                    NodeContext binding;
                    try
                    {
                        binding = NodeContext.bind(view);
                    }
                    catch (Exception ignored)
                    {
                        // without a binding the holder keeps only its host
                        holder.layoutSpec = this.host;
                        return holder;
                    }
                    // These casts sit outside the try, so a binding view of another type throws
                    // here.
                    holder.iconView = (ImageView) binding.iconView;
                    holder.titleView = (TextView) binding.titleView;
                    holder.contentLayout = (LinearLayout) binding.contentLayout;
                    holder.subtitleView = (TextView) binding.subtitleView;
                    holder.actionButton = (ImageButton) binding.actionButton;

                    holder.layoutSpec = this.host;
                    return holder;
                }

            case 103:
            default:
                {

                    View view = LayoutInflater.from(ctx)
                            .inflate(R.layout.content_empty_view, parent, false);
                    return new ClickBindingViewHolder(view);
                }
        }
    }
    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        // Only a visible view that gains focus and carries a FileNode tag goes on.
        if (v == null || !(v.getTag() instanceof FileNode) || !hasFocus)
            return;
        if (v.getVisibility() != View.VISIBLE)
            return;

        Object itemObj = v.getTag();
        FileNode item = (itemObj instanceof FileNode) ? (FileNode) itemObj : null;
        boolean onclick = false;
        if (item instanceof StateHolder)
        {
            StateHolder state = (StateHolder) item;
            // Same state-to-flag mapping as onBindViewHolder: ready uses flag 1, loading uses flag
            // 2, and anything else uses flag 3.
            onclick = state.isReady() ? option1Enabled : (state.isLoading() ? option2Enabled : option3Enabled);
        }
        if (onclick)
        {
            // Before the listener is attached, the host's selected row, if there is one, is
            // deselected.
            ChildHit holder = (this.host == null) ? null : this.host.selectedHolder;
            if (holder != null)
            {
                View view = (View) holder.itemView;
                if (view != null)
                    try
                    {
                        view.setSelected(false);
                    }
                    catch (Exception ignored) { }
            }
            try
            {
                // Reattaches the shared listener to the row that just gained focus.
                v.setOnClickListener(clickListener);
            }
            catch (Exception ignored) { }
        }
    }




}
