package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * The status bar of the phone and TV home screens: the selection-menu bar (SelectionMenuFragment)
 * driven by the screen's selection lifecycle. start shows the edit menu (copy, move, delete ...),
 * pause the option menu (paste, new folder) while the clipboard holds items, stop hides it,
 * finish leaves the edit mode, release clears the selection. active, ready and closed are the
 * states the host screen reports as its own; panel and the four bars are the bar's views, whose
 * visibility decides the host's bottom padding.
 */
public class SearchStateFragment extends SelectionMenuFragment {
    /** The edit menu is shown. */
    public boolean active;
    /** Not set by the bar's steps; the host counts it, with active, as selection mode (isEnabled). */
    public boolean ready;
    /**
     * The option (paste) menu is shown: the host reads it as isClosed, as the TV screen's isClosed
     * reads the bar's isOptionMenuShown. It is not selection mode, so a tap still opens a folder.
     */
    public boolean closed;
    /** The screen that hosts the bar, while attached. */
    public Object listener;
    /** The shared file list whose selection the bar acts on. */
    public ListSelectionController fileAdapter;
    public View panel;
    public View modeBar;
    public View toolsBar;
    public View searchBar;
    public View progressBar;

    /** Shows visibility on view; a null view is ignored. */
    public static void setViewVisibility(View view, int visibility) {
        setVisibilitySafe(view, visibility);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar line: release/reset hide it, the edit and option menus show it again.
        panel = statusBarLine;
        modeBar = editButtonContainer;
        toolsBar = optionButtonContainer;
        searchBar = recentEditMenu;
        progressBar = recentOptionMenu;
    }

    /** Selection mode started: the edit menu is shown. */
    public final void start() {
        active = true;
        // The edit menu takes the option menu's place.
        closed = false;
        showEditMenu();
    }

    /** Selection mode on the recent-files list: the edit menu picks its recent-files form itself. */
    public final void startRecent() {
        start();
    }

    /** Items wait on the clipboard: the option (paste) menu is shown. */
    public final void pause() {
        closed = true;
        showOptionMenu();
    }

    public final void stop() {
        closed = false;
        hideOptionMenu();
    }

    /** Selection mode ended; the paste menu closes too once the clipboard is empty (its Cancel). */
    public final void finish() {
        active = false;
        if (Clipboard.isEmpty()) {
            stop();
        }
        exitEditMode();
    }

    /** Drops the selection and the edit menu. */
    public final void release() {
        active = false;
        resetSelection();
    }

    /** Shows the menu of the state the bar is in again (after a search hid it). */
    public final void resume() {
        if (closed) {
            showOptionMenu();
        } else if (active) {
            showEditMenu();
        }
    }

    public final void clearPanel() {
        hideMenuContainers();
    }

    /** Forgets a pending paste: the option menu closes. */
    public final void clearPending() {
        closed = false;
        if (isOptionMenuShown) {
            hideOptionMenu();
        }
    }

    public final void refreshTitle() {
        updateParentState();
    }

    /**
     * In the recycle bin (showRecoverMenu) Recover is enabled only for restorable items
     * (updateButtonStates); elsewhere the edit menu's buttons are restored and enabled.
     */
    public final void refreshActions() {
        if (isRecoverMode) {
            updateButtonStates();
        } else {
            updateCopyTrashButtons();
        }
    }
}
