/*
 * Holds the title, subtitle and icon views of one settings row, looked up by id once when the
 * holder is made so binding can reuse them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;

/**
 * One row of a control view's settings list: a title, a subtitle and an icon.
 */
public final class SettingsViewHolder extends RecyclerView.ViewHolder {
    public final PlayerControlView controlView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;

    public SettingsViewHolder(PlayerControlView controlView, View itemView) {
        super(itemView);
        this.controlView = controlView;
        // findViewById gives null when the row layout has no view with that id, and the field then
        // stays null.
        this.titleView = itemView.findViewById(R.id.exo_main_text);
        this.subtitleView = itemView.findViewById(R.id.exo_sub_text);
        this.iconView = itemView.findViewById(R.id.exo_icon);
    }
}
