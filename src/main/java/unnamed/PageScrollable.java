package unnamed;

/**
 * A preview page that lays its content out inside the window insets (the pager sets its padding),
 * and pauses its animation while it is not shown.
 */
public interface PageScrollable {
    void setPadding(int left, int top, int right, int bottom);

    /** Lays the children out inside the given insets. */
    void layoutChildren(int left, int top, int right, int bottom);

    void onPause();

    void onResume();

    void pauseAnimation();

    void resumeAnimation();
}
