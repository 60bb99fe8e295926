/*
 * Collects the views of one double-line row into fields, looked up by id; bind fills every field
 * from the given root view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsabex.app.R;

/** The views of the double-line row layout (phone/tv_content_doubleline). */
public final class DoubleLineBinding {
    public ImageView thumbnail;
    public RadioButton checkBox;
    public TextView nameView;
    public TextView sizeView;
    public TextView dateView;
    public FrameLayout overlay;

    public static DoubleLineBinding bind(View root) {
        DoubleLineBinding binding = new DoubleLineBinding();
        binding.thumbnail = RowViews.require(root, R.id.icon_img);
        binding.checkBox = RowViews.require(root, R.id.is_select_rb);
        binding.nameView = RowViews.require(root, R.id.name_text);
        // Size, date and overlay use plain findViewById, so each of these fields is null when the
        // inflated layout lacks that id.
        binding.sizeView = root.findViewById(R.id.file_size);
        binding.dateView = root.findViewById(R.id.file_date);
        binding.overlay = root.findViewById(R.id.icon_overlay);
        return binding;
    }
}
