/*
 * Creates row view holders for a file list and finds visible children for a GridLayoutManager.
 * onCreateViewHolder reads viewType and context, inflates one of five layouts, binds it and copies
 * the bound views into the holder's fields. The grid, simple list and double-line types switch to
 * TV layouts when isTvMode returns true. findVisibleChild checks the laid-out children against the
 * padded area, using an OrientationHelper built for the current orientation.
 */
package com.jalsabex.phone.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;

import unnamed.ActivityState;
import unnamed.AlbumItemViewHolder;
import unnamed.PhoneContentFragment;
import unnamed.ContentViewHolder;
import unnamed.DoubleLineBinding;
import unnamed.FileItemBinding;
import unnamed.FileItemViewHolder;
import unnamed.GridItemViewHolder;
import unnamed.ItemViewBinding;
import unnamed.ListItemBinding;
import unnamed.ListItemViewHolder;
import unnamed.Log3;
import unnamed.SimpleListBinding;
import unnamed.SimpleListViewHolder;

public class PLayoutManager extends GridLayoutManager {

    /**
     * Handed only to list holders (viewType 1), on a normal bind and also when binding fails;
     * holders of the other types are never given it.
     */
    public PhoneContentFragment onItemClickListener;
    // 1 = list, 2 = grid, 3 = simple list, 4 = double line, 5 = album
    public int viewType;
    public Context context;

    /**
     * Inflation constructor: GridLayoutManager reads its span count and orientation from the XML
     * attributes passed here.
     */
    public PLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns a holder for the current viewType, or null for any type outside 1 to 5. context
     * is used when set, otherwise the parent's context. Only a context that is a MainActivity
     * itself can select the TV layouts, so the choice matters.
     */
    public final ContentViewHolder onCreateViewHolder(ViewGroup parent) {
        final Context context = this.context != null ? this.context : parent.getContext();
        if (viewType == 1) {
            // attachToRoot is false, so the parent's layout params are applied but the view is not
            // added to the parent; RecyclerView attaches it itself later.
            View view = LayoutInflater.from(context).inflate(R.layout.content_list_item, parent, false);
            ListItemViewHolder listItemViewHolder = new ListItemViewHolder(view);
            ListItemBinding viewBinding;
            // If binding throws, the holder is still returned with the listener set, but none of
            // its view fields are filled in.
            try {
                viewBinding = ListItemBinding.bind(view);
            } catch (Exception e) {
                listItemViewHolder.listener = onItemClickListener;
                return listItemViewHolder;
            }
            listItemViewHolder.thumbnail = viewBinding.thumbnail;
            listItemViewHolder.checkBox = viewBinding.checkBox;
            listItemViewHolder.nameView = viewBinding.nameView;
            listItemViewHolder.sizeView = viewBinding.sizeView;
            listItemViewHolder.dateView = viewBinding.dateView;
            listItemViewHolder.overlay = viewBinding.overlay;
            listItemViewHolder.primaryText = viewBinding.primaryText;
            listItemViewHolder.secondaryText = viewBinding.secondaryText;
            listItemViewHolder.typeView = viewBinding.typeView;
            listItemViewHolder.dividerView = viewBinding.dividerView;
            listItemViewHolder.iconView = viewBinding.iconView;

            // Both text lines are pinned to the start edge and centred vertically, overriding
            // whatever gravity the inflated layout gave them.
            listItemViewHolder.primaryText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            listItemViewHolder.secondaryText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            listItemViewHolder.listener = onItemClickListener;

            return listItemViewHolder;
        } else if (viewType == 2) {
            int layout = R.layout.phone_content_grid_item;
            // Grid (2), simple list (3) and double line (4) have TV variants; list (1) and album
            // (5) always inflate the same layout.
            if (isTvMode(context)) {
                layout = R.layout.tv_content_grid_item;
            }
            View view = LayoutInflater.from(context).inflate(layout, parent, false);
            GridItemViewHolder gridItemViewHolder = new GridItemViewHolder(view);
            ItemViewBinding itemViewBinding;
            try {
                itemViewBinding = ItemViewBinding.bind(view);
            } catch (Exception e) {
                return gridItemViewHolder;
            }
            gridItemViewHolder.thumbnail = (ImageView) itemViewBinding.literals;
            gridItemViewHolder.checkBox = (RadioButton) itemViewBinding.argTypes;
            gridItemViewHolder.nameView = (TextView) itemViewBinding.formats;

            return gridItemViewHolder;
        } else if (viewType == 4) {
            int layout = R.layout.phone_content_doubleline;
            if (isTvMode(context)) {
                layout = R.layout.tv_content_doubleline;
            }
            View view = LayoutInflater.from(context).inflate(layout, parent, false);
            FileItemViewHolder doubleLineViewHolder = new FileItemViewHolder(view);
            DoubleLineBinding itemViewBinding;
            try {
                itemViewBinding = DoubleLineBinding.bind(view);
            } catch (Exception ignored) {
                return doubleLineViewHolder;
            }
            doubleLineViewHolder.thumbnail = itemViewBinding.thumbnail;
            doubleLineViewHolder.checkBox = itemViewBinding.checkBox;
            doubleLineViewHolder.nameView = itemViewBinding.nameView;
            doubleLineViewHolder.sizeView = itemViewBinding.sizeView;
            doubleLineViewHolder.dateView = itemViewBinding.dateView;
            doubleLineViewHolder.overlay = itemViewBinding.overlay;

            return doubleLineViewHolder;
        } else if (viewType == 5) {

            View view = LayoutInflater.from(context).inflate(R.layout.content_album_item, parent, false);
            AlbumItemViewHolder albumItemViewHolder = new AlbumItemViewHolder(view);
            FileItemBinding fileItemBinding;
            try {
                fileItemBinding = FileItemBinding.bind(view);
            } catch (Exception e) {
                return albumItemViewHolder;
            }
            // Besides thumbnail, checkbox and name, the album holder also gets a container layout,
            // cast from the binding's keys field.
            albumItemViewHolder.thumbnail = (ImageView) fileItemBinding.entries;
            albumItemViewHolder.checkBox = (RadioButton) fileItemBinding.buffer;
            albumItemViewHolder.container = (LinearLayout) fileItemBinding.keys;
            albumItemViewHolder.nameView = (TextView) fileItemBinding.mapping;

            return albumItemViewHolder;
        } else if (viewType == 3) {

            int layout = R.layout.content_simple_list_item;
            if (isTvMode(context)) {
                layout = R.layout.tv_content_simple_list_item;
            }
            View view = LayoutInflater.from(context).inflate(layout, parent, false);
            SimpleListViewHolder simpleListViewHolder = new SimpleListViewHolder(view);
            SimpleListBinding simpleListBinding;
            try {
                simpleListBinding = SimpleListBinding.bind(view);
            } catch (Exception ignored) {
                return simpleListViewHolder;
            }
            simpleListViewHolder.thumbnail = simpleListBinding.thumbnail;
            simpleListViewHolder.checkBox = simpleListBinding.checkBox;
            simpleListViewHolder.nameView = simpleListBinding.nameView;
            simpleListViewHolder.sizeView = simpleListBinding.sizeView;
            simpleListViewHolder.dateView = simpleListBinding.dateView;
            return simpleListViewHolder;
        }
        Log3.warn("Unsupported content view type: ", viewType);
        return null;
    }

    /**
     * Gives false when the MainActivity has no fragmentRegistry, or when the registry holds any
     * mode other than 4.
     */
    public static boolean isTvMode(Context context) {
        if (context instanceof MainActivity) {
            ActivityState state = ((MainActivity) context).fragmentRegistry;
            // Mode 4 selects the TV layouts.
            return state != null && state.currentMode == 4;
        }
        return false;
    }

    /**
     * Walks the children from fromIndex towards toIndex (exclusive) and returns the first one
     * inside the padded area: wholly inside when completelyVisible, else any part of it. With
     * acceptPartiallyVisible and no such child, the last partly shown child is returned, as
     * LinearLayoutManager's own (package-private) search does; otherwise null.
     */
    public View findVisibleChild(int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        // The helper is rebuilt on every call, so it always matches the current orientation; its
        // start and end values leave out the padding.
        final OrientationHelper helper = getOrientation() == VERTICAL
                ? OrientationHelper.createVerticalHelper(this) : OrientationHelper.createHorizontalHelper(this);
        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        // The step direction comes from the bounds, so fromIndex = childCount - 1 with toIndex =
        // -1 scans backwards; equal bounds return null without reading any child.
        final int next = toIndex > fromIndex ? 1 : -1;
        View partial = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            // Both comparisons are strict, so a child whose edge only touches the area is not
            // shown. Example: with an area of 0..1000, a child at 950..1100 is partly shown but
            // not complete, and a child at 1000..1150 is neither.
            final boolean partlyShown = childStart < end && childEnd > start;
            if (completelyVisible ? (childStart >= start && childEnd <= end) : partlyShown) {
                return child;
            }
            // When completelyVisible is false, a partly shown child has already returned above, so
            // this fallback only applies to the completely-visible search; each later hit
            // overwrites the earlier one.
            if (acceptPartiallyVisible && partlyShown) {
                partial = child;
            }
        }
        return partial;
    }

    public PLayoutManager(int spanCount, int orientation) {
        super(null, spanCount);
    }
}
