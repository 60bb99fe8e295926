package unnamed;

import android.view.MotionEvent;

/**
 * Gestures a PRecyclerView reports through its GestureHelper: down, long press, a touch tap
 * (opens), a primary mouse click (selects) and a secondary click (context menu). The screens name
 * the three clicks differently (onOpenTap / onItemTapped, onSelectTap / highlightItemAt,
 * onContextTap / onTouchLongPress); the defaults route each click to whichever the screen
 * implements.
 */
public interface GestureCallback {
    boolean onDown(MotionEvent event);

    boolean onLongPress(MotionEvent event);

    default boolean onTapUp(MotionEvent event) {
        return onOpenTap(event);
    }

    default boolean onOpenTap(MotionEvent event) {
        return onItemTapped(event);
    }

    default boolean onItemTapped(MotionEvent event) {
        return false;
    }

    default boolean onMouseClick(MotionEvent event) {
        return onSelectTap(event);
    }

    default boolean onSelectTap(MotionEvent event) {
        return highlightItemAt(event);
    }

    default boolean highlightItemAt(MotionEvent event) {
        return false;
    }

    default boolean onSecondaryClick(MotionEvent event) {
        return onContextTap(event);
    }

    default boolean onContextTap(MotionEvent event) {
        return onTouchLongPress(event);
    }

    default boolean onTouchLongPress(MotionEvent event) {
        return false;
    }
}
