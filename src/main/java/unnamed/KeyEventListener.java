package unnamed;

import android.view.KeyEvent;

/**
 * Takes the key events of a PRecyclerView (down, multiple and up) in place of the list's own
 * handling (KeyEventAdapter). D-pad presses arrive as moveFocus with a View focus direction; the
 * confirm keys (ENTER, D-pad centre) as openFocused when released; the other keys as onKey. A key
 * left unhandled (false) goes on to the window's focus search.
 */
public interface KeyEventListener {
    /**
     * Moves the list's focus row one step in direction (View.FOCUS_LEFT, FOCUS_UP, FOCUS_RIGHT or
     * FOCUS_DOWN); false when the row can't move that way.
     */
    default boolean moveFocus(int direction) {
        return false;
    }

    /** Opens the list's focus row, as a tap on it does; false when there is none. */
    default boolean openFocused() {
        return false;
    }

    /** Scrolls the list so that position is shown. */
    default void scrollToIndex(int position) {
    }

    default boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }
}
