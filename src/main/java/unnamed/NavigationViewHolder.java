package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one side-navigation row (NavigationListAdapter), kept as the row's tag. */
public final class NavigationViewHolder {
    public final ImageView icon;
    public final TextView label;

    public NavigationViewHolder(ImageView icon, TextView label) {
        this.icon = icon;
        this.label = label;
    }
}
