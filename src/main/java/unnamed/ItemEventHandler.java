package unnamed;

/** Clicks and focus of the phone network list: open the server, or show its details. */
public final class ItemEventHandler {
    public final NetworkFragment fragment;

    public ItemEventHandler(NetworkFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(FileNode item) {
        MainViewModel browser = fragment.browseCallback;
        if (browser != null && item != null) {
            browser.navigate(item, true);
        }
    }

    public final void onItemFocused(FileNode item) {
        fragment.updateInfoPanel(item);
    }
}
