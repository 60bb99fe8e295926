/*
 * Looks up the views of the simple list row layout under a given root view and keeps them in
 * public fields for a row holder to fill.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsabex.app.R;

/** The views of the simple list row layout (content/tv_content_simple_list_item). */
public final class SimpleListBinding {
    public ImageView thumbnail;
    public RadioButton checkBox;
    public TextView nameView;
    public TextView sizeView;
    public TextView dateView;

    public static SimpleListBinding bind(View root) {
        SimpleListBinding binding = new SimpleListBinding();
        binding.thumbnail = RowViews.require(root, R.id.icon_img);
        binding.checkBox = RowViews.require(root, R.id.is_select_rb);
        binding.nameView = RowViews.require(root, R.id.name_text);
        // Size and date use plain findViewById, so these two fields are null when the layout has
        // no such id, and callers must allow for that.
        binding.sizeView = root.findViewById(R.id.file_size);
        binding.dateView = root.findViewById(R.id.file_date);
        return binding;
    }
}
