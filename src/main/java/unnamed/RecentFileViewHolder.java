package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;

/**
 * Row of the home screen's recent-file list (layout home_recent_file_item). The binders read the
 * views under two sets of names; both point at the same views.
 */
public final class RecentFileViewHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnail;
    /** The shown file name (GeneralUtils.bindImageWithFallback writes the name, or an app's label). */
    public final TextView fallbackText;
    /** The name of the folder the file came from (RecentFileItem writes its parent's name). */
    public final TextView nameText;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView sizeText;
    public final RadioButton radioButton;
    public final ImageView moreButton;
    public final View leftAction;
    public final View rightAction;
    public final View divider;
    /** Badge beside the thumbnail, shown once a thumbnail has loaded. */
    public final View iconView;
    public final View overlayView;

    public final ImageView E;
    public final TextView F;
    public final TextView G;
    public final TextView H;
    public final TextView I;
    /** "Come from" folder name, its icon, container and hit area. */
    public final TextView J;
    public final ImageView K;
    public final View L;
    public final View M;
    public final View N;
    public final RadioButton O;

    public RecentFileViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.home_recent_file_thumbnail);
        fallbackText = itemView.findViewById(R.id.home_recent_file_name);
        nameText = itemView.findViewById(R.id.home_recent_file_come_from);
        dateText = itemView.findViewById(R.id.home_recent_file_date);
        timeText = itemView.findViewById(R.id.home_recent_file_time);
        sizeText = itemView.findViewById(R.id.home_recent_file_size);
        radioButton = itemView.findViewById(R.id.home_recent_file_radio);
        moreButton = itemView.findViewById(R.id.home_recent_file_more);
        leftAction = itemView.findViewById(R.id.home_recent_file_left_action);
        rightAction = itemView.findViewById(R.id.home_recent_file_right_action);
        divider = itemView.findViewById(R.id.home_recent_file_divider);
        iconView = leftAction;
        overlayView = leftAction;
        E = thumbnail;
        F = fallbackText;
        G = dateText;
        H = timeText;
        I = sizeText;
        J = itemView.findViewById(R.id.home_recent_file_come_from);
        K = itemView.findViewById(R.id.home_recent_file_come_from_icon);
        L = itemView.findViewById(R.id.home_recent_file_come_from_container);
        M = itemView.findViewById(R.id.home_recent_file_come_from_hit_area);
        N = divider;
        O = radioButton;
    }

    /** Drops the click listeners that a bind set on the row's views. */
    public void clearListeners() {
        View[] views = {itemView, nameText, moreButton, leftAction, rightAction, J, K, L, M};
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(null);
            }
        }
    }
}
