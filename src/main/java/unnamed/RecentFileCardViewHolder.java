package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;
import com.jalsabex.phone.views.ThreeDotView;

/**
 * The "more" card at the end of the home screen's recent-file list (layout
 * home_recent_card_item): its frame, title and the three-dot button that loads more items.
 */
public final class RecentFileCardViewHolder extends RecyclerView.ViewHolder {
    public final View imageFrame;
    public final TextView titleView;
    public final ThreeDotView dotView;

    public RecentFileCardViewHolder(View itemView) {
        super(itemView);
        this.imageFrame = itemView.findViewById(R.id.home_recent_card_image_frame);
        this.titleView = itemView.findViewById(R.id.home_recent_card_title);
        this.dotView = itemView.findViewById(R.id.home_recent_card_dot);
    }
}
