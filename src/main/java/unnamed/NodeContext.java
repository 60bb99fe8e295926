package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsabex.app.R;

/**
 * Two roles. The views of one classic network-root row (classical_smb_root_item), found by bind.
 * And the settings a markdown render shares with every node it draws: text format, span adapter,
 * configuration, code highlighter and registered spans.
 */
public final class NodeContext {
    public ImageView iconView;
    public LinearLayout contentLayout;
    public TextView titleView;
    public TextView subtitleView;
    public ImageButton actionButton;

    public SubtitleFormat format;
    public MediaAdapter adapter;
    public ConfigValue config;
    public TextHighlighter highlighter;
    public MediaBufferInfo info;

    /** Finds the row's views; a missing one fails with its resource name. */
    public static NodeContext bind(View view) {
        int[] ids = {R.id.smb_item_icon, R.id.smb_item_content, R.id.smb_item_title, R.id.smb_item_subtitle, R.id.smb_item_action};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = view.findViewById(ids[i]);
            if (found[i] == null) {
                TypeTagAdapter.failNull("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
                throw null;
            }
        }
        NodeContext binding = new NodeContext();
        binding.iconView = (ImageView) found[0];
        binding.contentLayout = (LinearLayout) found[1];
        binding.titleView = (TextView) found[2];
        binding.subtitleView = (TextView) found[3];
        binding.actionButton = (ImageButton) found[4];
        return binding;
    }
}
