package unnamed;

import android.view.KeyEvent;

/**
 * The screen that hosts the preview pager: it sees the pager's keys, mouse wheel and taps before
 * the pager pages. Each other step than the page keys defaults to "not handled" (or nothing), so
 * a host takes only the steps it has.
 */
public interface PreviewExtraController {
    /** Shows the preview controls again (a tap on the page). */
    void resetControls();

    /** Hides the preview (a downward swipe). */
    void hide();

    default boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    default boolean handleSpaceKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * The page keys (D-pad and page up or down) go to the current page's session, through the
     * host's PlaybackControls.handleMediaKey (PreviewPagerAdapter.onKeyEvent), which takes them
     * only where the page moves (a PDF's next page).
     */
    default boolean handleExtraKeyEvent(KeyEvent event) {
        return this instanceof PlaybackControls && ((PlaybackControls) this).handleMediaKey(event);
    }

    default boolean isOverlayShowing() {
        return false;
    }

    default boolean handleTvKeyEvent(KeyEvent event) {
        return false;
    }

    default boolean isVerticalNavigationEnabled() {
        return false;
    }

    default void navigateUp() {
    }

    default void navigateDown() {
    }

    default boolean hasFocusedControl() {
        return false;
    }

    default void onSpacePressed() {
    }

    default void onCtrlD() {
    }

    default void onConfirmPressed() {
    }

    default void onWheelDown() {
    }

    default void onWheelUp() {
    }
}
