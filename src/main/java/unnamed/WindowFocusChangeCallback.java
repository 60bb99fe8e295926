package unnamed;

/**
 * Set on a PListViewWatchWindowFocus by the popup that shows the list; the list closes that popup
 * when its window loses focus.
 */
public interface WindowFocusChangeCallback {
}
