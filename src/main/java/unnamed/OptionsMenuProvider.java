package unnamed;

import android.view.View;

/**
 * Receives the rows picked in a tool bar popup (PopupMenu2) and the menu commands of a screen.
 * The screens name the row callback onShowRequested or onMenuItemClick; the default routes one to
 * the other. Every step defaults to nothing.
 */
public interface OptionsMenuProvider {
    default void onShowRequested(View view, MenuEntry entry) {
        onMenuItemClick(view, entry);
    }

    default void onMenuItemClick(View view, MenuEntry entry) {
    }

    /** Runs the menu command id; true when it was handled. */
    default boolean handleCommand(int id) {
        return false;
    }

    /** The selection of the screen changed, so enabled commands may differ. */
    default void onSelectionChanged() {
    }
}
