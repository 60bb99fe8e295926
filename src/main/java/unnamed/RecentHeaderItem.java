package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.jalsabex.app.R;

/**
 * The title card of the phone home page's recent-files section. It is always listed (home type 4),
 * also while the recent-file list itself is switched off.
 */
public final class RecentHeaderItem extends BaseFileItem {
    public final Context context;

    public RecentHeaderItem(Context context) {
        this.context = context;
        this.path = "#recent_header";
        this.canonicalPath = this.path;
        this.isFile = true;
        this.showCheckbox = false;
        this.showSize = false;
        this.showDate = false;
        this.showCount = false;
        this.checkable = false;
    }

    @Override
    public int getPermissions() {
        return 4;
    }

    @Override
    public void setSortOrder(ViewHolder holder) {
        if (holder instanceof RecentFileCardViewHolder) {
            TextView title = ((RecentFileCardViewHolder) holder).titleView;
            if (title != null) {
                title.setText(R.string.home_recent_files);
            }
            // The card's three dots load more files: they belong to the "more" card (RecentFilesCard).
            View dot = ((RecentFileCardViewHolder) holder).dotView;
            if (dot != null) {
                dot.setVisibility(View.GONE);
            }
        }
    }
}
