package unnamed;

import android.content.Context;

import com.jalsabex.app.R;

/**
 * Group header row of the network server list: groupType 1 recent servers, 2 saved servers,
 * 3 servers found on the local network.
 */
public final class HeaderItem extends BaseFileItem {
    public final int groupType;

    public HeaderItem(int groupType) {
        this.groupType = groupType;
        this.path = "#header/" + groupType;
        this.canonicalPath = this.path;
        this.isFile = true;
        this.showCheckbox = false;
        this.showSize = false;
        this.showDate = false;
        this.showCount = false;
        this.checkable = false;
    }

    /** The header's title. */
    public final String getTitle(Context context) {
        int res = groupType == 1 ? R.string.smb_group_recent
                : groupType == 2 ? R.string.smb_group_saved
                : R.string.smb_group_discovered;
        return context.getString(res);
    }
}
