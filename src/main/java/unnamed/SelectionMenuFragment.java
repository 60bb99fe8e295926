/*
 * Fragment that inflates a status-bar layout with three parallel sets of action controls (phone
 * edit and option bars, television menu rows, and recent-style buttons) and switches which set is
 * visible. Host dependencies come from a MainActivity in onAttach via bindHostActivity, after
 * which initActionHandler builds a BaseHolder around the selection controller; onDetach and
 * onDestroyView release these references again. The show methods pick a container from
 * isRecentMode first, then from whether the current navigation entry is a FileListProvider, else
 * the phone bars. Every method that sets one of the three state flags true clears the other two,
 * and the mode-changing methods end by asking a parent PhoneHomeFragment to reapply its insets.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.views.ActionButtonView;
import com.jalsabex.filemanager.views.PObserveSizeChangeLinearLayout;

import java.util.ArrayList;

public class SelectionMenuFragment extends Fragment {

    /**
     * Divider shown with the phone bars and the FileListProvider menus; in recent mode the
     * television containers are shown without it.
     */
    public View statusBarLine;

    /**
     * Doubles as the Recover button: showRecoverMenu relabels it and updateCopyTrashButtons
     * restores the Copy label and icon.
     */
    public ActionButtonView copyButton;
    public ActionButtonView moveButton;
    /**
     * Relabelled Delete in the recover menu and back to Trash by updateCopyTrashButtons;
     * updateButtonStates enables it only while something is selected.
     */
    public ActionButtonView recycleButton;
    public ActionButtonView moreButton;
    public ActionButtonView exitButton;
    public ActionButtonView pasteButton;
    public ActionButtonView newFolderButton;
    public ActionButtonView exitSecondButton;

    /**
     * Phone edit bar, also reused as the container of the recover menu.
     */
    public PObserveSizeChangeLinearLayout editButtonContainer;
    /**
     * Phone option bar, shown by showOptionMenu when neither recent mode nor a FileListProvider
     * entry applies.
     */
    public LinearLayout optionButtonContainer;

    /**
     * Television rows; their containers are shown instead of the phone bars while isRecentMode
     * returns true.
     */
    public LinearLayout televisionCopyMenu;
    public LinearLayout televisionMoveMenu;
    public LinearLayout televisionRecycleMenu;
    public LinearLayout televisionCancelMenu;
    public LinearLayout televisionPasteMenu;
    public LinearLayout televisionNewFolderMenu;
    public LinearLayout televisionOptionCancelMenu;
    public LinearLayout televisionRenameMenu;
    public LinearLayout televisionCompressMenu;
    public LinearLayout televisionEditContainer;
    public LinearLayout televisionOptionContainer;

    /**
     * Buttons of the menus shown when the current navigation entry is a FileListProvider.
     */
    public ActionButtonView recentCopyButton;
    public ActionButtonView recentMoveButton;
    public ActionButtonView recentRecycleButton;
    public ActionButtonView recentShareButton;
    public ActionButtonView recentEditExitButton;
    public PObserveSizeChangeLinearLayout recentEditMenu;

    public ActionButtonView recentPasteButton;
    public ActionButtonView recentNewFolderButton;
    public ActionButtonView recentOptionExitButton;
    public LinearLayout recentOptionMenu;

    // State
    public boolean isEditMode = false;
    /**
     * Together with isEditMode and isRecoverMode, at most one flag is true at a time; all start
     * false.
     */
    public boolean isOptionMenuShown = false;
    /**
     * While set, exitEditMode also hides the phone edit bar that holds the recover menu.
     */
    public boolean isRecoverMode = false;

    // Dependencies taken from the hosting MainActivity.
    public Context hostContext;
    /**
     * Filled by bindHostActivity from the host activity and cleared in onDetach; it can be null,
     * and resetSelection and updateButtonStates check for that before use.
     */
    public ListSelectionController selectionManager;
    /**
     * Its currentEntry decides between the FileListProvider menus and the default phone bars.
     */
    public ActivityHandler navigationState;
    public BackHandler dialogHost;
    public PhoneContentFragment selectionViewState;
    /**
     * Built lazily by initActionHandler and stays null until a context is available; before it is
     * dropped, its own context and controller fields are cleared.
     */
    public BaseHolder actionHandler;

    // Util to clear up a passed view
    public static void clearClickListener(View view) {
        try {
            // Null views are skipped and any exception from the view is swallowed, so teardown
            // carries on through the remaining views.
            if (view != null) view.setOnClickListener(null);
        } catch (Exception ignored) {
        }
    }

    // Util to set the same click listener to a passed view
    public static void setClickListener(View view, MenuClickListener listener) {
        try {
            if (view != null) view.setOnClickListener(listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same null-skip and swallow pattern; every visibility change goes through it, so the show and
     * hide methods do nothing harmful before onCreateView or after onDestroyView, when the view
     * fields are null.
     */
    public static void setVisibilitySafe(View v, int visibility) {
        try {
            if (v != null) v.setVisibility(visibility);
        } catch (Exception ignored) {
        }
    }

    // Reports a required view that is missing from the inflated layout.
    private static View missingView(View root, int id) {
        // The message carries the resource name looked up from the id; onCreateView returns
        // whatever this returns, which is null if fail returns normally.
        ErrorUtils.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }

    // Initialize the handler for copy / replace / restore tasks.
    public final void initActionHandler() {
        // An existing handler is kept, so the calls from onAttach and onCreateView build it at
        // most once per attach and view.
        if (actionHandler != null) return;
        // Prefer the attached host context, otherwise fall back to getContext().
        Context ctx = hostContext != null
                ? hostContext
                : getContext();

        if (ctx == null) {
            // can't initialize yet; retried on the next attach or view creation
            actionHandler = null;
            return;
        }

        // Remember the context if none was attached yet.
        if (hostContext == null && ctx != null) {
            hostContext = ctx;
        }
        // Fills missing host references from the context; bindHostActivity does nothing unless the
        // context is a MainActivity.
        if ((navigationState == null) || (selectionManager == null) || (dialogHost == null)) {
            bindHostActivity(ctx);
        }

        try {
            ListSelectionController manager = selectionManager;
            // The handler captures the context and the controller as they are now; if
            // selectionManager is still null here, it is built with a null controller.
            BaseHolder pool = new BaseHolder(11);
            pool.context = ctx;
            pool.controller = manager;
            actionHandler = pool;
        } catch (Exception e) {
            // if the handler cannot be created, leave actionHandler unset
            actionHandler = null;
        }
    }

    // Bind the hosting activity references
    public final void bindHostActivity(Context context) {
        // Any other context leaves all three references as they were.
        if (!(context instanceof MainActivity)) return;
        try {
            MainActivity act = (MainActivity) context;
            selectionManager = act.fileListModel;
            navigationState = act.browser;
            dialogHost = act.fileController;
        } catch (Exception ignored) {
            // On failure all three are cleared together so no partial binding remains.
            selectionManager = null;
            navigationState = null;
            dialogHost = null;
        }
    }

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The context and host references are stored before initActionHandler runs so the handler
        // can be built from them.
        hostContext = ctx;
        bindHostActivity(ctx);
        initActionHandler();
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        // Clearing the handler's own fields means any other reference to it no longer reaches the
        // context or controller.
        if (actionHandler != null) {
            actionHandler.context = null;
            actionHandler.controller = null;
            actionHandler = null;
        }
        // From here until the next attach, isRecentMode returns false and the show methods fall
        // back to the default phone bars because navigationState is null.
        hostContext = null;
        selectionManager = null;
        navigationState = null;
        dialogHost = null;
        selectionViewState = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned root
        // itself.
        View v = inflater.inflate(R.layout.phone_status_bar, container, false);

        // Look up every required view; the first missing one is reported.
        ActionButtonView copy = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.copy);
        if (copy == null) return missingView(v, R.id.copy);
        PObserveSizeChangeLinearLayout editContainer = (PObserveSizeChangeLinearLayout) IntentFactory.findChildViewById(v, R.id.edit_button_container);
        if (editContainer == null) return missingView(v, R.id.edit_button_container);
        ActionButtonView exit = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.exit1);
        if (exit == null) return missingView(v, R.id.exit1);
        ActionButtonView exitSecond = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.exit2);
        if (exitSecond == null) return missingView(v, R.id.exit2);
        ActionButtonView more = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.more);
        if (more == null) return missingView(v, R.id.more);
        ActionButtonView move = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.move);
        if (move == null) return missingView(v, R.id.move);
        ActionButtonView newFolder = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.new_folder);
        if (newFolder == null) return missingView(v, R.id.new_folder);
        LinearLayout optionContainer = (LinearLayout) IntentFactory.findChildViewById(v, R.id.option_button_container);
        if (optionContainer == null) return missingView(v, R.id.option_button_container);
        ActionButtonView paste = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.paste);
        if (paste == null) return missingView(v, R.id.paste);
        ActionButtonView recentCopy = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.phone_home_recent_copy);
        if (recentCopy == null) return missingView(v, R.id.phone_home_recent_copy);
        ActionButtonView recentEditExit = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.phone_home_recent_edit_exit);
        if (recentEditExit == null) return missingView(v, R.id.phone_home_recent_edit_exit);
        PObserveSizeChangeLinearLayout recentEdit = (PObserveSizeChangeLinearLayout) IntentFactory.findChildViewById(v, R.id.phone_home_recent_edit_menu);
        if (recentEdit == null) return missingView(v, R.id.phone_home_recent_edit_menu);
        ActionButtonView recentMove = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.phone_home_recent_move);
        if (recentMove == null) return missingView(v, R.id.phone_home_recent_move);
        ActionButtonView recentNewFolder = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.phone_home_recent_new_folder);
        if (recentNewFolder == null) return missingView(v, R.id.phone_home_recent_new_folder);
        ActionButtonView recentOptionExit = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.phone_home_recent_option_exit);
        if (recentOptionExit == null) return missingView(v, R.id.phone_home_recent_option_exit);
        LinearLayout recentOption = (LinearLayout) IntentFactory.findChildViewById(v, R.id.phone_home_recent_option_menu);
        if (recentOption == null) return missingView(v, R.id.phone_home_recent_option_menu);
        ActionButtonView recentPaste = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.phone_home_recent_paste);
        if (recentPaste == null) return missingView(v, R.id.phone_home_recent_paste);
        ActionButtonView recentRecycle = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.phone_home_recent_recycle);
        if (recentRecycle == null) return missingView(v, R.id.phone_home_recent_recycle);
        ActionButtonView recentShare = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.phone_home_recent_share);
        if (recentShare == null) return missingView(v, R.id.phone_home_recent_share);
        ActionButtonView recycle = (ActionButtonView) IntentFactory.findChildViewById(v, R.id.recycle);
        if (recycle == null) return missingView(v, R.id.recycle);
        // A plain View is enough here because only its visibility is ever changed.
        View line = IntentFactory.findChildViewById(v, R.id.status_bar_line);
        if (line == null) return missingView(v, R.id.status_bar_line);
        LinearLayout tvEditContainer = (LinearLayout) IntentFactory.findChildViewById(v, R.id.television_edit_button_container);
        if (tvEditContainer == null) return missingView(v, R.id.television_edit_button_container);
        LinearLayout tvCancel = (LinearLayout) IntentFactory.findChildViewById(v, R.id.television_menu_cancel);
        if (tvCancel == null) return missingView(v, R.id.television_menu_cancel);
        LinearLayout tvCompress = (LinearLayout) IntentFactory.findChildViewById(v, R.id.television_menu_compress);
        if (tvCompress == null) return missingView(v, R.id.television_menu_compress);
        LinearLayout tvCopy = (LinearLayout) IntentFactory.findChildViewById(v, R.id.television_menu_copy);
        if (tvCopy == null) return missingView(v, R.id.television_menu_copy);
        LinearLayout tvMove = (LinearLayout) IntentFactory.findChildViewById(v, R.id.television_menu_move);
        if (tvMove == null) return missingView(v, R.id.television_menu_move);
        LinearLayout tvNewFolder = (LinearLayout) IntentFactory.findChildViewById(v, R.id.television_menu_new_folder);
        if (tvNewFolder == null) return missingView(v, R.id.television_menu_new_folder);
        LinearLayout tvPaste = (LinearLayout) IntentFactory.findChildViewById(v, R.id.television_menu_paste);
        if (tvPaste == null) return missingView(v, R.id.television_menu_paste);
        LinearLayout tvRecycle = (LinearLayout) IntentFactory.findChildViewById(v, R.id.television_menu_recycle);
        if (tvRecycle == null) return missingView(v, R.id.television_menu_recycle);
        LinearLayout tvRename = (LinearLayout) IntentFactory.findChildViewById(v, R.id.television_menu_rename);
        if (tvRename == null) return missingView(v, R.id.television_menu_rename);
        LinearLayout tvOptionContainer = (LinearLayout) IntentFactory.findChildViewById(v, R.id.television_option_button_container);
        if (tvOptionContainer == null) return missingView(v, R.id.television_option_button_container);
        LinearLayout tvOptionCancel = (LinearLayout) IntentFactory.findChildViewById(v, R.id.television_option_menu_cancel);
        if (tvOptionCancel == null) return missingView(v, R.id.television_option_menu_cancel);

        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout root = (LinearLayout) v;
        copyButton = copy;
        moveButton = move;
        recycleButton = recycle;
        moreButton = more;
        exitButton = exit;
        editButtonContainer = editContainer;
        pasteButton = paste;
        newFolderButton = newFolder;
        exitSecondButton = exitSecond;
        optionButtonContainer = optionContainer;
        statusBarLine = line;

        televisionPasteMenu = tvPaste;
        televisionNewFolderMenu = tvNewFolder;
        televisionOptionCancelMenu = tvOptionCancel;
        televisionOptionContainer = tvOptionContainer;
        televisionCancelMenu = tvCancel;
        televisionCopyMenu = tvCopy;
        televisionMoveMenu = tvMove;
        televisionRecycleMenu = tvRecycle;
        televisionRenameMenu = tvRename;
        televisionCompressMenu = tvCompress;
        televisionEditContainer = tvEditContainer;

        recentCopyButton = recentCopy;
        recentMoveButton = recentMove;
        recentRecycleButton = recentRecycle;
        recentShareButton = recentShare;
        recentEditExitButton = recentEditExit;
        recentEditMenu = recentEdit;
        recentPasteButton = recentPaste;
        recentNewFolderButton = recentNewFolder;
        recentOptionExitButton = recentOptionExit;
        recentOptionMenu = recentOption;

        // Bind listeners reusing the same instance
        MenuClickListener menuClickListener = new MenuClickListener(this, null, 3);
        // One MenuClickListener serves all 25 clickable views across the three sets; the
        // containers and the status line get no listener.
        setClickListener(exit, menuClickListener);
        setClickListener(exitSecondButton, menuClickListener);
        setClickListener(newFolderButton, menuClickListener);
        setClickListener(pasteButton, menuClickListener);
        setClickListener(moreButton, menuClickListener);
        setClickListener(copyButton, menuClickListener);
        setClickListener(recycleButton, menuClickListener);
        setClickListener(moveButton, menuClickListener);

        // Television
        setClickListener(televisionCopyMenu, menuClickListener);
        setClickListener(televisionMoveMenu, menuClickListener);
        setClickListener(televisionRecycleMenu, menuClickListener);
        setClickListener(televisionCancelMenu, menuClickListener);
        setClickListener(televisionPasteMenu, menuClickListener);
        setClickListener(televisionNewFolderMenu, menuClickListener);
        setClickListener(televisionOptionCancelMenu, menuClickListener);
        setClickListener(televisionRenameMenu, menuClickListener);
        setClickListener(televisionCompressMenu, menuClickListener);

        // Phone home recent
        setClickListener(recentEditExitButton, menuClickListener);
        setClickListener(recentOptionExitButton, menuClickListener);
        setClickListener(recentCopyButton, menuClickListener);
        setClickListener(recentPasteButton, menuClickListener);
        setClickListener(recentRecycleButton, menuClickListener);
        setClickListener(recentShareButton, menuClickListener);
        setClickListener(recentNewFolderButton, menuClickListener);
        setClickListener(recentMoveButton, menuClickListener);

        // A second attempt to build the handler if it could not be built at attach time; it does
        // nothing if one already exists.
        initActionHandler();

        return root;
    }

    // Reset references to release memory.
    @Override
    public final void onDestroyView() {
        // Release the click and null the state
        clearClickListener(copyButton);
        clearClickListener(moveButton);
        clearClickListener(recycleButton);
        clearClickListener(moreButton);
        clearClickListener(exitButton);
        clearClickListener(pasteButton);
        clearClickListener(newFolderButton);
        clearClickListener(exitSecondButton);
        // Television
        clearClickListener(televisionCopyMenu);
        clearClickListener(televisionMoveMenu);
        clearClickListener(televisionRecycleMenu);
        clearClickListener(televisionCancelMenu);
        clearClickListener(televisionPasteMenu);
        clearClickListener(televisionNewFolderMenu);
        clearClickListener(televisionOptionCancelMenu);
        clearClickListener(televisionRenameMenu);
        clearClickListener(televisionCompressMenu);
        // Phone home recent
        clearClickListener(recentEditExitButton);
        clearClickListener(recentOptionExitButton);
        clearClickListener(recentCopyButton);
        clearClickListener(recentPasteButton);
        clearClickListener(recentRecycleButton);
        clearClickListener(recentShareButton);
        clearClickListener(recentNewFolderButton);
        clearClickListener(recentMoveButton);

        // Pending work on the activity is cancelled before the view is torn down, while
        // hostContext is still set.
        Context context = hostContext;
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            activity.cancelPendingTask();
        }
        super.onDestroyView();
        // Released here as well, so the next onCreateView builds a fresh handler through
        // initActionHandler.
        if (actionHandler != null) {
            actionHandler.context = null;
            actionHandler.controller = null;
            actionHandler = null;
        }

        // Null views and simple objects
        copyButton = null;
        moveButton = null;
        recycleButton = null;
        moreButton = null;
        exitButton = null;
        editButtonContainer = null;
        pasteButton = null;
        newFolderButton = null;
        exitSecondButton = null;
        optionButtonContainer = null;
        statusBarLine = null;
        // Television
        televisionPasteMenu = null;
        televisionNewFolderMenu = null;
        televisionOptionCancelMenu = null;
        televisionOptionContainer = null;
        televisionCancelMenu = null;
        televisionCopyMenu = null;
        televisionMoveMenu = null;
        televisionRecycleMenu = null;
        televisionRenameMenu = null;
        televisionCompressMenu = null;
        televisionEditContainer = null;
        // Phone home recent
        recentCopyButton = null;
        recentMoveButton = null;
        recentRecycleButton = null;
        recentShareButton = null;
        recentEditExitButton = null;
        recentEditMenu = null;
        recentPasteButton = null;
        recentNewFolderButton = null;
        recentOptionExitButton = null;
        recentOptionMenu = null;
    }

    // Ask the parent home fragment to reapply its insets
    public final void updateParentState() {
        // Does nothing when this fragment is not nested in a PhoneHomeFragment.
        Fragment parent = getParentFragment();
        if (parent instanceof PhoneHomeFragment) {
            PhoneHomeFragment home = (PhoneHomeFragment) parent;
            // Passes the parent's own stored insets back unchanged, so applyInsets runs again
            // after a menu's visibility changed.
            home.applyInsets(home.insetLeft, home.insetTop, home.insetRight, home.insetBottom);
        }
    }

    /**
     * Hides the option bar of all three sets; the status line is left as it is.
     */
    public final void hideMenuContainers() {
        setVisibilitySafe(optionButtonContainer, View.GONE);
        setVisibilitySafe(televisionOptionContainer, View.GONE);
        setVisibilitySafe(recentOptionMenu, View.GONE);
    }

    public final void showOptionMenu() {
        // Edit menus and all option bars are cleared first so only the option bar chosen below
        // stays visible.
        hideEditMenu();
        hideMenuContainers();
        // Priority: recent mode shows the television option rows without the status line, then a
        // FileListProvider entry shows the recent option menu, otherwise the phone option bar is
        // shown.
        if (isRecentMode()) {
            setVisibilitySafe(televisionOptionContainer, View.VISIBLE);
        } else if (navigationState != null && navigationState.currentEntry instanceof FileListProvider) {
            setVisibilitySafe(statusBarLine, View.VISIBLE);
            setVisibilitySafe(recentOptionMenu, View.VISIBLE);
        } else {
            setVisibilitySafe(statusBarLine, View.VISIBLE);
            setVisibilitySafe(optionButtonContainer, View.VISIBLE);
        }
        isEditMode = false;
        isOptionMenuShown = true;
        isRecoverMode = false;
        updateParentState();
    }

    /**
     * Unlike showOptionMenu it does not check the navigation entry: outside recent mode both the
     * phone and FileListProvider option bars are hidden, and isEditMode is left unchanged.
     */
    public final void hideOptionMenu() {
        if (isRecentMode()) {
            setVisibilitySafe(televisionOptionContainer, View.GONE);
        } else {
            setVisibilitySafe(statusBarLine, View.GONE);

            setVisibilitySafe(optionButtonContainer, View.GONE);
            setVisibilitySafe(recentOptionMenu, View.GONE);
        }
        isOptionMenuShown = false;
        isRecoverMode = false;
        updateParentState();
    }

    public final void exitEditMode() {
        // The recover menu lives in the phone edit bar, so that bar is hidden here even when the
        // branch below picks another container.
        if (isRecoverMode) {
            setVisibilitySafe(statusBarLine, View.GONE);
            setVisibilitySafe(editButtonContainer, View.GONE);
        }
        if (isRecentMode()) {
            setVisibilitySafe(televisionEditContainer, View.GONE);
        } else if (navigationState != null && navigationState.currentEntry instanceof FileListProvider) {
            setVisibilitySafe(statusBarLine, View.GONE);
            setVisibilitySafe(recentEditMenu, View.GONE);
        } else {
            setVisibilitySafe(statusBarLine, View.GONE);
            setVisibilitySafe(editButtonContainer, View.GONE);
        }
        isEditMode = false;
        isRecoverMode = false;
        // Restores the Copy and Trash labels and icons, re-enables the buttons and brings back
        // Move and More, undoing what showRecoverMenu changed.
        updateCopyTrashButtons();
        updateParentState();
    }

    public final void showEditMenu() {
        // A null entry is passed on when navigationState is null; an exception from
        // FileUtils.isUnderExternalStorage counts as false.
        FileNode entry = null;
        boolean tmpIsCompressed = false;
        if (navigationState != null) entry = navigationState.currentEntry;
        try {
            tmpIsCompressed = FileUtils.isUnderExternalStorage(entry);
        } catch (Exception ignored) {
        }
        if (tmpIsCompressed) {
            showRecoverMenu();
            return;
        }
        // Directly proceed to show appropriate menu for device type or recents
        hideMenuContainers();
        if (isRecentMode()) {
            setVisibilitySafe(televisionEditContainer, View.VISIBLE);
        } else if (entry instanceof FileListProvider) {
            setVisibilitySafe(statusBarLine, View.VISIBLE);
            setVisibilitySafe(recentEditMenu, View.VISIBLE);
        } else {
            setVisibilitySafe(statusBarLine, View.VISIBLE);
            setVisibilitySafe(editButtonContainer, View.VISIBLE);
        }
        isEditMode = true;
        isOptionMenuShown = false;
        isRecoverMode = false;
        updateParentState();
    }

    public final void showRecoverMenu() {
        // Always uses the phone edit bar, whatever the mode: Copy becomes Recover, Recycle becomes
        // Delete, Move and More are hidden, and the television and recent edit menus are hidden
        // too.
        hideMenuContainers();
        setVisibilitySafe(statusBarLine, View.VISIBLE);

        setVisibilitySafe(editButtonContainer, View.VISIBLE);
        if (copyButton != null) {
            try {
                copyButton.setActionText(R.string.recover);
                copyButton.setActionIcon(R.drawable.ic_action_restore);
            } catch (Exception ignored) {
            }
        }
        // Sets the enabled states from the current selection, so Recover needs every selected item
        // to have cached metadata.
        updateButtonStates();
        try {
            if (copyButton != null) {
                // Queued on the view's message queue, so it runs only after this method has
                // returned.
                copyButton.post(new DelayedAction(4, this));
            }
        } catch (Exception e) {
            // ignored
        }
        setVisibilitySafe(moveButton, View.GONE);
        if (recycleButton != null) {
            try {
                recycleButton.setActionText(R.string.delete);
                recycleButton.setActionIcon(R.drawable.ic_action_delete_forever);
            } catch (Exception ignored) {
            }
        }
        setVisibilitySafe(moreButton, View.GONE);
        setVisibilitySafe(televisionEditContainer, View.GONE);
        setVisibilitySafe(recentEditMenu, View.GONE);
        isEditMode = false;
        isOptionMenuShown = false;
        isRecoverMode = true;
        updateParentState();
    }

    /**
     * True only when the host is a MainActivity whose fragment registry is non-null and reports
     * currentMode 4; any exception also yields false.
     */
    public final boolean isRecentMode() {
        try {
            if (hostContext instanceof MainActivity) {
                MainActivity ma = (MainActivity) hostContext;
                if (ma.fragmentRegistry != null && ma.fragmentRegistry.currentMode == 4)
                    return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * The status line is left visible; callers hide it separately when needed.
     */
    public final void hideEditMenu() {
        setVisibilitySafe(editButtonContainer, View.GONE);
        setVisibilitySafe(televisionEditContainer, View.GONE);
        setVisibilitySafe(recentEditMenu, View.GONE);
    }

    /**
     * Hides every menu and the status line and clears both the selection and the temporary
     * selection; an error while clearing is ignored so the UI reset still finishes.
     */
    public final void resetSelection() {
        setVisibilitySafe(statusBarLine, View.GONE);
        hideEditMenu();
        hideMenuContainers();
        if (selectionManager != null) {
            try {
                selectionManager.clearSelection();
                selectionManager.clearTempSelection();
            } catch (Exception ignored) {
            }
        }
        isEditMode = false;
        isOptionMenuShown = false;
        isRecoverMode = false;
        updateCopyTrashButtons();
        updateParentState();
    }

    // Copy is enabled only when something is selected and every selected item has cached
    // metadata; recycle is enabled whenever something is selected.
    public final void updateButtonStates() {
        boolean selected = false;
        try {
            selected = selectionManager != null && !selectionManager.hasNoSelection();
        } catch (Exception ignored) {
        }

        // Example: with three selected items where the second lacks cached metadata, the loop
        // stops there, Copy is disabled and Recycle stays enabled; a null item in the list also
        // disables Copy.
        boolean allHaveCachedMeta = false;
        try {
            if (selectionManager != null && !selectionManager.hasNoSelection()) {
                ArrayList<FileNode> sel = selectionManager.getSelectedItems();
                if (sel != null && !sel.isEmpty()) {
                    allHaveCachedMeta = true;
                    for (FileNode item : sel) {
                        if (item == null) {
                            allHaveCachedMeta = false;
                            break;
                        }
                        if (!FileUtils.hasCachedMetadata(item)) {
                            allHaveCachedMeta = false;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // Any exception while checking leaves Copy disabled.
            allHaveCachedMeta = false;
        }


        if (copyButton != null) {
            try {
                copyButton.setEnabled(allHaveCachedMeta);
            } catch (Exception ignored) {
            }
        }

        if (recycleButton != null) {
            try {
                recycleButton.setEnabled(selected);
            } catch (Exception ignored) {
            }
        }
    }

    public final void updateCopyTrashButtons() {
        // Before onCreateView or after onDestroyView the buttons are null and nothing is reset.
        if (copyButton == null || moveButton == null || recycleButton == null || moreButton == null)
            return;
        try {
            // Restore the copy label and icon
            copyButton.setActionText(R.string.copy);
            copyButton.setActionIcon(R.drawable.ic_action_copy);
        } catch (Exception ignored) {
        }
        try {
            if (copyButton != null) {
                try {
                    // Copy, Move and Trash are re-enabled regardless of the selection, overriding
                    // anything updateButtonStates set.
                    copyButton.setEnabled(true);
                } catch (Exception ignored) {
                }
            }
            moveButton.setVisibility(View.VISIBLE);
            if (moveButton != null) {
                try {
                    moveButton.setEnabled(true);
                } catch (Exception ignored) {
                }
            }
            if (recycleButton != null) {
                try {
                    recycleButton.setActionText(R.string.action_bar_trash);
                    recycleButton.setActionIcon(R.drawable.ic_action_trash);
                } catch (Exception ignored) {
                }
            }
            if (recycleButton != null) {
                try {
                    recycleButton.setEnabled(true);
                } catch (Exception ignored) {
                }
            }
            // More comes back along with Move, since showRecoverMenu hid both.
            moreButton.setVisibility(View.VISIBLE);

        } catch (Exception ignored) {
        }
    }
}
