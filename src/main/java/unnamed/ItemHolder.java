package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of one folder row of the folder picker, kept as the row view's tag. */
public final class ItemHolder {
    public final ViewGroup container;
    public final ImageView expandIcon;
    public final android.view.View iconView;
    public final TextView nameView;

    public ItemHolder(ViewGroup container, ImageView expandIcon, android.view.View iconView, TextView nameView) {
        this.container = container;
        this.expandIcon = expandIcon;
        this.iconView = iconView;
        this.nameView = nameView;
    }
}
