package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * A row of the phone list view: icon, name, size, date and type columns, with the selection
 * mark. Rows of virtual entries show their name and the second text line only.
 */
public final class ListItemViewHolder extends ContentViewHolder {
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
    /** The page the row belongs to; it receives the row's clicks. */
    public Object listener;

    public ListItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(Context context, FileNode node, boolean selecting, boolean selected) {
        RowBinder.bind(context, this.itemView, node, selecting, selected, this.thumbnail, this.checkBox, this.nameView, this.sizeView, this.dateView, this.typeView);
        if (this.overlay != null) {
            this.overlay.setVisibility(View.INVISIBLE);
        }
    }
}
