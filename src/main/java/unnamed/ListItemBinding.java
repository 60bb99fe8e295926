/*
 * Looks up each view of a list row by id and keeps it in a field. Three lookups go through
 * RowViews.require. The rest use findViewById, which returns null when a layout variant lacks that
 * view, so callers must null-check those fields, as ListItemViewHolder does with overlay.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsabex.app.R;

/**
 * The views of the list row layout (content_list_item). Icon, selection mark and name are
 * required; the other columns may be absent from a layout variant.
 */
public final class ListItemBinding {
    public ImageView thumbnail;
    public RadioButton checkBox;
    public TextView nameView;
    public TextView sizeView;
    public TextView dateView;
    public FrameLayout overlay;
    public TextView primaryText;
    public TextView secondaryText;
    public TextView typeView;
    public View dividerView;
    public ImageView iconView;

    /**
     * Each call builds a new binding. The views are searched for under root, so root must be the
     * inflated row or one of its ancestors.
     */
    public static ListItemBinding bind(View root) {
        ListItemBinding binding = new ListItemBinding();
        binding.thumbnail = RowViews.require(root, R.id.icon_img);
        binding.checkBox = RowViews.require(root, R.id.is_select_rb);
        binding.nameView = RowViews.require(root, R.id.name_text);
        binding.sizeView = root.findViewById(R.id.file_size);
        binding.dateView = root.findViewById(R.id.file_date);
        binding.typeView = root.findViewById(R.id.file_type);
        binding.overlay = root.findViewById(R.id.icon_overlay);
        binding.primaryText = root.findViewById(R.id.primary_text);
        binding.secondaryText = root.findViewById(R.id.secondary_text);
        binding.dividerView = root.findViewById(R.id.divider);
        binding.iconView = root.findViewById(R.id.icon);
        return binding;
    }
}
