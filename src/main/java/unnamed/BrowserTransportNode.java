package unnamed;

import com.jalsabex.app.R;

/** The "file transfer" entry: opening it shows the Wi-Fi transfer page (path browsertransport://). */
public final class BrowserTransportNode extends BaseFileItem {
    public BrowserTransportNode() {
        this.path = "browsertransport://";
        this.canonicalPath = this.path;
        this.url = this.path;
        this.isFile = false;
        this.directory = true;
        this.writable = false;
        this.showSize = false;
        this.showDate = false;
        this.showCheckbox = false;
        this.displayName = ResourceHelper.getStringRes(R.string.file_transfer);
    }
}
