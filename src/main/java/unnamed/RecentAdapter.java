package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.app.R;

/**
 * Recent-files list of the phone home page: the title card (type 4, RecentHeaderItem), the recent
 * files (type 5) and the "more" card (type 6, RecentFilesCard). A recent file row is bound with
 * the home fragment that owns the edit bar, so its selection shows there; a long press or its menu
 * button selects it.
 */
public final class RecentAdapter extends HomeListAdapter {
    /** Subscription released with the fragment's view (AppContextHolder.release). */
    public Object observer;
    /** The phone home screen whose edit bar acts on selected recent files. */
    public PhoneHomeFragment operationController;

    @Override
    public RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        if (type == 4 || type == 6) {
            return new RecentFileCardViewHolder(inflater.inflate(R.layout.home_recent_card_item, parent, false));
        }
        return new RecentFileViewHolder(inflater.inflate(R.layout.home_recent_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        FileNode node = getNode(position);
        if (node instanceof RecentFileItem) {
            ((RecentFileItem) node).bindView(holder, operationController);
        } else if (node instanceof RecentFileItem2) {
            ((RecentFileItem2) node).bindItem(holder, operationController);
        }
        if (holder instanceof RecentFileViewHolder) {
            holder.itemView.setOnLongClickListener(v -> select(node));
            View more = ((RecentFileViewHolder) holder).moreButton;
            if (more != null) {
                more.setOnClickListener(v -> select(node));
            }
        }
    }

    /**
     * A long press or the row's menu button makes the recent file the selection of the shared
     * file list, as a long press on a folder's row does, so the home shows its edit bar.
     */
    public boolean select(FileNode node) {
        PhoneHomeFragment host = operationController;
        ListSelectionController files = fragment == null ? null : fragment.fileAdapter;
        if (released || host == null || files == null) {
            return false;
        }
        host.finish();
        int position = ListSelectionController.indexOfItem(files.copyItems(), node);
        files.selectSingle(position);
        if (files.isSelected(position)) {
            host.start();
        }
        return true;
    }
}
