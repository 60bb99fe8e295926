package unnamed;

/**
 * A phone home tab that the home screen keeps up to date: it redraws its content when asked, and
 * hears when it becomes the shown tab. All steps default to nothing.
 */
public interface RefreshListener {
    /** Redraws the tab's content from its current data (the home tab loads its lists again). */
    default void updateContentView() {
        loadFiles();
    }

    /** The tab became the shown one. */
    default void onActivated() {
    }

    default void onTabChanged(int selectedPosition) {
    }

    /** Loads the tab's lists again from the shared list model. */
    default void loadFiles() {
    }
}
