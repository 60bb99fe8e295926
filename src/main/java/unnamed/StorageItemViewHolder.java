/*
 * Binds the storage-item row layout's child views to fields, failing fast if any expected view is
 * absent.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsabex.app.R;
import com.jalsabex.phone.views.StorageRingView;

public final class StorageItemViewHolder extends ViewHolder {

    public final ImageView chevron;
    public final LinearLayout shortcutContent;
    public final TextView storageAvailable;
    public final LinearLayout storageContent;
    public final StorageRingView storageRing;
    public final TextView storageTitle;
    public final TextView spaceText;
    public final TextView labelText;
    public final ImageView icon;

    /**
     * Views are looked up in a fixed order: label, chevron, icon, shortcut content, available
     * text, storage content, ring, title and space text. missingId is advanced before each lookup,
     * so when a lookup returns null it still holds that view's id. The error message therefore
     * names the first missing view, not a later one.
     */
    public StorageItemViewHolder(View view) {
        super(view);
        int missingId = R.id.home_dies_item_label;
        TextView label = (TextView) ViewUtils.findChildViewById(view, R.id.home_dies_item_label);
        if (label != null) {
            missingId = R.id.home_dirs_item_chevron;
            ImageView chevron = (ImageView) ViewUtils.findChildViewById(view, R.id.home_dirs_item_chevron);
            if (chevron != null) {
                missingId = R.id.home_dirs_item_icon;
                ImageView icon = (ImageView) ViewUtils.findChildViewById(view, R.id.home_dirs_item_icon);
                if (icon != null) {
                    missingId = R.id.home_dirs_shortcut_content;
                    LinearLayout shortcutContent = (LinearLayout) ViewUtils.findChildViewById(view, R.id.home_dirs_shortcut_content);
                    if (shortcutContent != null) {
                        missingId = R.id.home_dirs_storage_available;
                        TextView storageAvailable = (TextView) ViewUtils.findChildViewById(view, R.id.home_dirs_storage_available);
                        if (storageAvailable != null) {
                            missingId = R.id.home_dirs_storage_content;
                            LinearLayout storageContent = (LinearLayout) ViewUtils.findChildViewById(view, R.id.home_dirs_storage_content);
                            if (storageContent != null) {
                                missingId = R.id.home_dirs_storage_ring;
                                StorageRingView storageRing = (StorageRingView) ViewUtils.findChildViewById(view, R.id.home_dirs_storage_ring);
                                if (storageRing != null) {
                                    missingId = R.id.home_dirs_storage_title;
                                    TextView storageTitle = (TextView) ViewUtils.findChildViewById(view, R.id.home_dirs_storage_title);
                                    if (storageTitle != null) {
                                        missingId = R.id.hone_dirs_item_space;
                                        TextView sizeText = (TextView) ViewUtils.findChildViewById(view, R.id.hone_dirs_item_space);
                                        // Fields are assigned only once every lookup has
                                        // succeeded, so a constructed holder has all nine fields
                                        // non-null.
                                        if (sizeText != null) {
                                            // the root view must be a FrameLayout
                                            FrameLayout root = (FrameLayout) view;
                                            this.storageContent = storageContent;
                                            this.shortcutContent = shortcutContent;
                                            this.icon = icon;
                                            this.chevron = chevron;
                                            this.spaceText = sizeText;
                                            this.labelText = label;
                                            this.storageTitle = storageTitle;
                                            this.storageAvailable = storageAvailable;
                                            this.storageRing = storageRing;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the message from the resource name of the first missing id.
        TypeTagAdapter.failNull("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        // If failNull returns instead of throwing, throw null raises a NullPointerException, so
        // the constructor never finishes with unset final fields.
        throw null;
    }
}
