package unnamed;

/**
 * The phone home screen as seen by its tabs and the browser: which item is shown, tab changes and
 * the loading state.
 */
public interface NavigationHost {
    /** Shows the tab that holds fileItem. */
    void selectItem(FileNode fileItem);

    /** The browser's current item. */
    FileNode getCurrentItemFromModel();

    /** The shown item changed to itemFromModel (query and count describe a search result). */
    void onFileChanged(FileNode itemFromModel, String query, int count);

    void onTabSelected();

    void cancelLoading();

    void stopRefreshing();
}
