package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.util.ArrayList;
import java.util.List;

public final class NetworkRootItem extends BaseFileItem {
    /** Set when the next server search must refresh its list; the search clears it. */
    public boolean needsRefresh;

    public NetworkRootItem() {
        this.remote = true;
        this.showCheckbox = false;
        this.showSize = false;
        this.showDate = false;
        this.showCount = false;
        String root = "smb://";
        this.url = root;
        this.path = root;
        this.isFile = false;
        this.writable = false;
        this.locked = false;
        this.visible = true;
        this.sortable = true;
        this.displayName = ResourceHelper.getStringRes(R.string.browse_net);
        this.iconRes = ResourceHelper.getDrawableId(FileTypes.iconResource("icon_mobile_net"));
        this.focusable = true;
        this.loaded = false;
    }

    public static boolean isNetworkRootUri(String path) {
        return "smb:////".equalsIgnoreCase(path) || "smb://".equalsIgnoreCase(path);
    }

    @Override // unnamed.BaseFileItem
    public final int getViewType() {
        return 2;
    }

    @Override // unnamed.BaseFileItem
    public final int getMenuResId() {
        return R.menu.network_root_menu;
    }

    @Override // unnamed.BaseFileItem
    public final void onOpen(Activity activity, ActivityHandler listener) {
        if (listener != null) {
            listener.openItem(this, true);
        }
    }

    @Override // unnamed.BaseFileItem
    public final List getChildren(boolean showHidden) {
        return new ArrayList();
    }

    @Override // unnamed.BaseFileItem
    public final void bind(ViewHolder holder) {
        if (holder instanceof StorageItemViewHolder) {
            StorageItemViewHolder storage = (StorageItemViewHolder) holder;
            TextView name = storage.labelText;
            View shortcutContent = storage.shortcutContent;
            ImageView shortcutIcon = storage.icon;
            View storageContent = storage.storageContent;
            if (storageContent != null) {
                storageContent.setVisibility(View.GONE);
            }
            if (shortcutContent != null) {
                shortcutContent.setVisibility(View.VISIBLE);
                shortcutContent.setBackgroundResource(R.drawable.phone_home_network_card);
            }
            if (shortcutIcon != null) {
                // Converts dp to pixels by multiplying by the screen density and adding 0.5 to
                // round to the nearest pixel. For example, at density 2.75 the padding is 5 × 2.75
                // + 0.5 = 14.25, giving 14 px, and the icon is 34 × 2.75 + 0.5 = 94 px.
                float scale = shortcutIcon.getContext().getResources().getDisplayMetrics().density;
                shortcutIcon.setBackgroundResource(R.drawable.phone_home_shortcut_icon_bg);
                shortcutIcon.setPadding((int) ((5.0f * scale) + 0.5f), (int) ((5.0f * scale) + 0.5f), (int) ((5.0f * scale) + 0.5f), (int) ((5.0f * scale) + 0.5f));
                int iconSize = (int) ((34.0f * scale) + 0.5f);
                ViewGroup.LayoutParams iconParams = shortcutIcon.getLayoutParams();
                // Layout params can be null, and in that case the icon keeps its existing size.
                if (iconParams != null) {
                    iconParams.width = iconSize;
                    iconParams.height = iconSize;
                    shortcutIcon.setLayoutParams(iconParams);
                }
                // The image is cleared when iconRes is not positive, so a recycled holder does not
                // keep showing an earlier item's icon.
                if (this.iconRes > 0) {
                    shortcutIcon.setImageResource(this.iconRes);
                } else {
                    shortcutIcon.setImageDrawable(null);
                }
            }
            if (name != null) {
                name.setText(this.displayName);
                // The vertical translation is reset to 0, so a value left by an earlier binding
                // cannot shift this label.
                name.setTranslationY(0.0f);
            }
            ImageView navIcon = storage.chevron;
            if (navIcon != null) {
                navIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override // unnamed.BaseFileItem
    public final int getSortOrder() {
        return 0;
    }
}
