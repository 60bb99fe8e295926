/*
 * Binds navigation list rows. Each row is either a header (kind 0) showing bold title text, or an
 * entry showing only its large icon. getView reuses a recycled row when its tag holds a
 * NavigationViewHolder and inflates a fresh row otherwise. It then colours the label and icon by
 * the ListView's checked state, and attaches a drag listener only to file entries that are both
 * deletable and writable and have a non-empty name. rebuildItems clears every item's selected flag
 * after the base class rebuilds the list, and onExpandTouch reports true only for header rows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.util.ArrayList;

public final class NavigationListAdapter extends NavigationAdapter {

    public NavigationListAdapter(Context context, ListView listView,
                                 NavigationFragment navigationFragment,
                                 FileContentFragment fileContentFragment, boolean inHdPortrait) {
        super(context, listView, navigationFragment, fileContentFragment, inHdPortrait);
    }
    @Override
    public final boolean onExpandTouch(ChildHit childHit, float startEventY) {
        final SelectionCallback item = (SelectionCallback) getItem(childHit.position);
        // A null item or any non-header kind answers false.
        if (item != null && item.kind == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final void rebuildItems() {
        super.rebuildItems();
        final ArrayList<SelectionCallback> list = this.items;
        if (list != null) {
            for (SelectionCallback item : list) {
                // Null entries are skipped instead of stopping the reset.
                if (item == null) {
                    continue;
                }

                item.selected = false;
            }
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NavigationViewHolder holder;
        Context context;
        // Without a parent the adapter's own context is used; if that is also null, convertView is
        // returned unbound.
        if (parent == null) {
            context = this.context;
        } else {
            context = parent.getContext();
        }
        SelectionCallback sideNavItemImpl = (SelectionCallback) getItem(position);
        if (context == null) {
            return convertView;
        }

        if (convertView != null) {
            Object tag = convertView.getTag();
            // A recycled view with a foreign tag is dropped so a fresh one is inflated, which
            // guarantees a non-null holder below.
            if (tag instanceof NavigationViewHolder) {
                holder = (NavigationViewHolder) tag;
            } else {
                holder = null;
                convertView = null;
            }
        } else {
            holder = null;
        }

        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.navigation_item_icon_style, null);
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.ll_top_container);
            ImageView imageView = (ImageView) view.findViewById(R.id.navigation_large_icon);
            TextView textView = (TextView) view.findViewById(R.id.text_navigation_group);
            holder = new NavigationViewHolder(imageView, textView);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        // A null item yields a blank, hidden row with its drag listener cleared, so a recycled row
        // keeps no leftover state.
        if (sideNavItemImpl == null) {
            TextView textView = holder.label;
            if (textView != null) {
                textView.setText("");
                textView.setVisibility(View.GONE);
            }
            ImageView imageView = holder.icon;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            bindDragListener(view, null);
            return view;
        }

        String str = sideNavItemImpl.name;
        int i = sideNavItemImpl.kind;
        boolean isDeviceFileItem = false;
        if (i == 0) {
            TextView textView = holder.label;
            if (textView != null) {
                textView.setText(sideNavItemImpl.title);
                // Style 1 is Typeface.BOLD applied to the medium sans family.
                Typeface create = Typeface.create("sans-serif-medium", 1);
                textView.setTypeface(create);
                textView.setVisibility(View.VISIBLE);
            }
            ImageView imageView = holder.icon;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            ImageView imageView = holder.icon;
            if (imageView != null) {
                SideNavItem sideNavItem = sideNavItemImpl.sideNavItem;
                if (sideNavItem != null) {
                    // The image is replaced only when a SideNavItem is attached; otherwise the
                    // recycled image stays and is still shown.
                    imageView.setImageResource(sideNavItem.iconLarge);
                }
                imageView.setVisibility(View.VISIBLE);
            }
            TextView textView = holder.label;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        AbsListView absListView2 = this.listView;
        // The checked state comes from the ListView, not from the item's selected flag.
        boolean itemChecked = absListView2 != null && absListView2.isItemChecked(position);
        TextView textView2 = holder.label;
        if (textView2 != null) {
            if (itemChecked) {
                textView2.setTextColor(context.getResources().getColor(R.color.fileone_ice_white, null));
            } else {
                textView2.setTextColor(context.getResources().getColor(R.color.color_text_assist, null));
            }
        }
        tintIcon(holder.icon, itemChecked);
        // Stores the position under a separate tag key, leaving the holder tag intact.
        view.setTag(R.id.ll_top_container, Integer.valueOf(position));
        FileNode fileItem = sideNavItemImpl.getFileItem();
        if (fileItem != null) {
            // Any exception while reading the flags leaves the row non-draggable.
            try {
                isDeviceFileItem = fileItem.canDelete && fileItem.writable;
            } catch (Exception e) {
            }
        }

        // Example: a writable, deletable folder named Music gets a listener, while a read-only
        // folder or an empty name gets null, which also clears a listener left from recycling.
        if (fileItem != null && isDeviceFileItem && !TextUtils.isEmpty(str)) {
            FileDragListener fileDragListener = new FileDragListener(this.dragContext,
                    R.drawable.menu_focus, str, isDeviceFileItem);
            bindDragListener(view, fileDragListener);
        } else {
            bindDragListener(view, null);
        }

        return view;
    }
}
