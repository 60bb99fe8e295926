package unnamed;

/**
 * A page or screen whose state the tool bar and the file lists follow: its selection lifecycle
 * (start, finish, release and the state queries) and, for pager pages, the page callbacks. Every
 * method has a default, so an implementer overrides only the part it has.
 */
public interface ViewStateListener2 {
    default boolean isEnabled() {
        return false;
    }

    default boolean isActive() {
        return false;
    }

    default boolean isClosed() {
        return true;
    }

    default boolean isBusy() {
        return false;
    }

    default boolean isReady() {
        return false;
    }

    default void start() {
    }

    default void finish() {
    }

    default void stop() {
    }

    default void pause() {
    }

    /** The shown content changed; the screen brings its state in line. */
    default void refresh() {
    }

    default void release() {
    }
    /** Clears the closed flag and pending work of the selection state; the adapter selection stays. */
    default void reset() {
    }

    default void onPageShown() {
    }

    default void onPageHidden() {
    }

    default void onPageReselected() {
    }

    default void onPageSelected(int pageIndex) {
    }

    default void clearSelection() {
    }

    default void selectAll() {
    }

    default void invertSelection() {
    }

    default void scrollToTop() {
    }

    default boolean canGoBack() {
        return false;
    }

    default boolean isSelectionMode() {
        return false;
    }

    default boolean onBackPressed() {
        return false;
    }

    default boolean isLoading() {
        return false;
    }

    default boolean hasSelection() {
        return false;
    }
}
