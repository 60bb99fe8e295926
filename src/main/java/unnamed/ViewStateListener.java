package unnamed;

/** Hears the preview pager about its current page: the file is shown, or it failed to open. */
public interface ViewStateListener {
    void onFileChanged(FileNode node);

    /** The file could not be opened; missing is true when it no longer exists. */
    void onOpenFailed(FileNode node, boolean missing);

    /** The outcome of a page's background retry: a failure like onOpenFailed. */
    default void onViewState(FileNode node, boolean missing) {
        onOpenFailed(node, missing);
    }
}
