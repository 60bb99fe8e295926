/*
 * Turns key, touch and mouse events from a file list into browser actions: keyboard shortcuts,
 * type-to-find, selection gestures, opening entries, context popups and system drag-and-drop.
 * Modifier keys are tracked both as held flags and as release timestamps, so a shortcut still
 * counts as modified if its modifier was let go within the last 500 ms. Touch handling is a small
 * state machine: ACTION_DOWN picks a gestureState, ACTION_MOVE may switch it to rectangle
 * selection or an external drag, and ACTION_UP performs the action that state names. Delayed tasks
 * go through a main-looper Handler, and reset() cancels them and drops the browser and host
 * references.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.DrawRectangleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps per-gesture state between calls, so one instance must see the down, move and up events of
 * a gesture in order; most paths dereference browser and host without a null check and cast host
 * to FileBrowser.
 */
public final class FileListInputHandler {
    /**
     * Row view under the pointer at the last fresh ACTION_DOWN; startExternalDrag uses it as the
     * anchor for the drag shadow's icon and touch point.
     */
    public View downView;
    /**
     * View whose pressed state is switched on at ACTION_DOWN and switched off again on up, cancel
     * or reset.
     */
    public View pressedView;
    public boolean moved;
    public int pressCount;
    public boolean selecting;
    /**
     * downX and downY hold the pointer position of the last fresh down (zeroed for an Enter
     * press); they are the origin for the 40-pixel move threshold, the rubber-band rectangle and
     * the drag shadow's touch point.
     */
    public int downX = 0;
    public int downY = 0;
    /**
     * Time of the last fresh down; a second primary-button down on the same position within 500 ms
     * keeps gestureState 2 without updating this value.
     */
    public long lastDownTime;
    /**
     * Release times of Ctrl, Shift and Alt, checked with isRecent so a shortcut arriving just
     * after its modifier was released still counts as modified.
     */
    public long lastCtrlUpTime;
    public long lastShiftUpTime;
    public long lastAltUpTime;
    /**
     * List position of the current press, or -1 when there is none, including after a rubber-band
     * move.
     */
    public int downPosition = -1;
    /**
     * Starts at -1 so the first down never matches as a repeat click.
     */
    public int buttonState = -1;
    public int toolType = 0;
    /**
     * Pending action for the current gesture: 0 select, 1 popup, 2 open, 3 toggle, 4 range select,
     * 5 rubber band, 6 forward, 7 back, 8 external drag running, 9 Enter key held; -1 means none.
     */
    public int gestureState = -1;
    public boolean ctrlDown = false;
    public boolean shiftDown = false;
    public boolean altDown = false;
    /**
     * False while a press (touch or Enter) is in progress; a held Enter key is consumed without
     * restarting while this is false.
     */
    public boolean gestureIdle = true;
    /**
     * Set when a rubber-band move covered at least one position; a non-mouse up outside selection
     * mode then calls updateSearchState and clears it.
     */
    public boolean dragPending = false;
    /**
     * Bound to the main looper, so the delayed tasks below run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 400 ms after a touch down; pressTask is posted 500 ms after a touch, mouse primary or
     * Enter press. Both are cancelled only by reset() in this class.
     */
    public final SavePositionRunnable longPressTask = new SavePositionRunnable(1, this);
    public final DelayedInsetsRunnable pressTask = new DelayedInsetsRunnable(0, this);
    public FileContentFragment browser;
    public BrowserHost host;

    /**
     * Initialises all timestamps to now, so within 500 ms of construction isRecent reports Ctrl,
     * Shift and Alt as just released.
     */
    public FileListInputHandler(FileContentFragment browser, BrowserHost host) {
        long now = System.currentTimeMillis();
        this.lastDownTime = now;
        this.lastCtrlUpTime = now;
        this.lastShiftUpTime = now;
        this.lastAltUpTime = now;
        this.browser = browser;
        this.host = host;
    }

    /**
     * Uses the absolute difference, so timestamps in the future also count; e.g. 300 ms ago gives
     * true, 600 ms ago gives false.
     */
    public static boolean isRecent(long timestamp) {
        return Math.abs(timestamp - System.currentTimeMillis()) < 500L;
    }

    // Keys this handler reacts to
    public static boolean isNavigationKey(int keyCode) {
        // Codes 29–54 are KEYCODE_A to KEYCODE_Z and 8–16 are KEYCODE_1 to KEYCODE_9, so KEYCODE_0
        // is not included.
        return (keyCode >= 29 && keyCode <= 54) || (keyCode >= 8 && keyCode <= 16) || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_F5 || keyCode == KeyEvent.KEYCODE_F2 || keyCode == KeyEvent.KEYCODE_F3 || keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT || keyCode == KeyEvent.KEYCODE_FORWARD_DEL || keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT;
    }

    /**
     * Detaches the handler: no event method may run afterwards unless browser and host are set
     * again, because they are dereferenced without checks.
     */
    public final void reset() {
        // Passing null removes every pending callback and message, covering both pressTask and
        // longPressTask.
        this.handler.removeCallbacksAndMessages(null);
        View view = this.pressedView;
        if (view != null) {
            view.setPressed(false);
        }
        this.browser = null;
        this.host = null;
        this.downView = null;
        this.pressedView = null;
        this.gestureState = -1;
        this.gestureIdle = true;
        this.moved = false;
        this.dragPending = false;
        this.selecting = false;
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Events whose source equals 999 are returned unhandled so they reach other listeners.
        if (event.getSource() == 999) {
            return false;
        }
        // Entered when any modifier or Fn is held, or when the key is not a letter or the digits
        // 1–9; e.g. plain B goes to type-to-find below, while Ctrl+B falls through every case here
        // and returns false.
        if (event.isCtrlPressed() || event.isShiftPressed() || event.isAltPressed() || event.isFunctionPressed() || (!(keyCode >= 29 && keyCode <= 54) && (keyCode < 8 || keyCode > 16))) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // Alt+Enter sends one of two property results, chosen by whether nothing is
                // selected, and clears gestureState so the key-up does not invert the selection.
                if (event.isAltPressed()) {
                    if (this.browser.getSelectionCount() == 0) {
                        this.browser.onResult(new MessageText(R.id.property2, 0, true));
                    } else {
                        this.browser.onResult(new MessageText(R.id.property, 0, true));
                    }
                    this.gestureState = -1;
                    return true;
                }
                // Auto-repeated Enter downs arrive while gestureIdle is false and are consumed
                // without restarting the press.
                if (!this.gestureIdle) {
                    return true;
                }
                FileListAdapter3 adapter = this.browser.adapter;
                if (adapter == null || adapter.isEmpty()) {
                    return true;
                }
                // State 9 marks an Enter press; onKeyUp inverts the selection only if the state is
                // still 9 then.
                int target = -1;
                this.gestureState = 9;
                this.gestureIdle = false;
                this.moved = false;
                this.pressCount++;
                this.downX = 0;
                this.downY = 0;
                FileContentFragment fragment = this.browser;
                // The target is the lowest index (TreeSet order) of the checked set when the
                // browser has a pending refresh, otherwise of the selected set; with no selection
                // state or empty sets it stays -1.
                if (fragment.selectionState != null) {
                    FileBrowser listFragment = fragment.browser;
                    if (listFragment != null && listFragment.isPendingRefresh()) {
                        TreeSet<Integer> searchSelection = this.browser.selectionState.checked;
                        if (searchSelection != null && searchSelection.size() > 0) {
                            target = this.browser.selectionState.checked.iterator().next().intValue();
                        }
                    } else {
                        TreeSet<Integer> selection = this.browser.selectionState.selected;
                        if (selection != null && selection.size() > 0) {
                            target = this.browser.selectionState.selected.iterator().next().intValue();
                        }
                    }
                }
                this.downPosition = target;
                try {
                    // Failures while posting are swallowed so the key is still consumed.
                    this.handler.postDelayed(this.pressTask, 500L);
                } catch (Exception e) {
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
                this.ctrlDown = true;
                FileContentFragment fragment = this.browser;
                // Ctrl down sets StorageUtils.sEnabled only when the fragment is paused and ready;
                // Ctrl up clears it again.
                if (fragment != null && fragment.paused && fragment.isFragmentReady()) {
                    StorageUtils.sEnabled = true;
                    return true;
                }
                return true;
            }
            // Alt and Shift downs only record the held state; every other modified key is returned
            // unhandled.
            switch (keyCode) {
                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT:
                    this.altDown = true;
                    return true;
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    this.shiftDown = true;
                    return true;
                default:
                    return false;
            }
        }
        // Plain letters and digits jump to a matching entry
        FileContentFragment fragment = this.browser;
        // Grid fragments, a missing adapter or a destroyed fragment or view consume the key with
        // no effect.
        if ((fragment instanceof DoubleGridFragment) || fragment.adapter == null || fragment.destroyed || fragment.viewDestroyed) {
            return true;
        }
        // getUnicodeChar returns 0 for keys with no printable character; such keys are still
        // consumed.
        int unicode = event.getUnicodeChar();
        if (unicode != 0) {
            String typed = String.valueOf((char) unicode);
            // Appends the character unless the buffer already equals exactly that one character;
            // e.g. buffer "b" plus b stays "b", buffer "b" plus o becomes "bo".
            if (fragment.pathBuilder.length() != 1 || !fragment.pathBuilder.toString().equals(typed)) {
                fragment.pathBuilder = fragment.pathBuilder.append((char) unicode);
            }
            FileListAdapter3 adapter = fragment.adapter;
            // Works on a copy, so pollFirst removes the lowest selected index from the copy only;
            // the remaining size is the original count minus one.
            TreeSet<Integer> selected = new TreeSet<>(adapter == null ? new TreeSet<Integer>() : adapter.getSelectedPositions());
            // Traced: one entry selected at 4 of 10 gives value 4 and an empty copy, so the search
            // starts at 4; two selected leave size 1 and the search starts at -1; none selected
            // gives -1.
            int value = selected.size() != 0 ? selected.pollFirst().intValue() : -1;
            // The previous search task is cancelled before a new one replaces it.
            fragment.cancelBackgroundTask();
            FileListAdapter3 countAdapter = fragment.adapter;
            // A list holding only a single PlaceholderItem counts as having zero entries.
            int entryCount = countAdapter != null && (countAdapter.getCount() != 1 || !(fragment.adapter.getItem(0) instanceof PlaceholderItem))
                    ? fragment.adapter.getCount() : 0;
            // A value equal to the last index also restarts from -1; e.g. the only selected entry
            // at 9 of 10 entries.
            if (selected.size() >= 1 || value == entryCount - 1) {
                fragment.backgroundTask = new FetchRequest(fragment.listView, fragment, fragment.pathBuilder.toString(), fragment.getListItems(), -1);
            } else {
                fragment.backgroundTask = new FetchRequest(fragment.listView, fragment, fragment.pathBuilder.toString(), fragment.getListItems(), value);
            }
            // On a RuntimeException from execute the task is cancelled before the exception is
            // rethrown.
            if (!fragment.backgroundTask.started) {
                try {
                    fragment.backgroundTask.execute(BackgroundTask.EXECUTOR, new FileNode[0]);
                } catch (RuntimeException e) {
                    fragment.cancelBackgroundTask();
                    throw e;
                }
            }
            // Debounces refreshRunnable: the first key, or a key after a gap over 1000 ms, posts
            // it; a key within 1000 ms of the previous one removes and reposts it, so it runs 1 s
            // after the last key of a burst. A gap of exactly 1000 ms matches neither branch and
            // posts nothing.
            if (fragment.unusedStamp == 0 || System.currentTimeMillis() - fragment.unusedStamp > 1000) {
                fragment.unusedStamp = System.currentTimeMillis();
                if (fragment.refreshRunnable != null && fragment.mainHandler != null) {
                    try {
                        fragment.mainHandler.postDelayed(fragment.refreshRunnable, 1000L);
                    } catch (Exception e) {
                    }
                }
            } else if (System.currentTimeMillis() - fragment.unusedStamp < 1000) {
                fragment.unusedStamp = System.currentTimeMillis();
                fragment.mainHandler.removeCallbacks(fragment.refreshRunnable);
                if (fragment.refreshRunnable != null && fragment.mainHandler != null) {
                    try {
                        fragment.mainHandler.postDelayed(fragment.refreshRunnable, 1000L);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return true;
    }

    /**
     * Shortcuts fire on key-up; a letter counts as Ctrl-modified if Ctrl is held or was released
     * within 500 ms.
     */
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getSource() == 999) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Inverts the selection only when the matching down set state 9 and no touch or
                // Alt+Enter changed it meanwhile.
                if (this.gestureState == 9) {
                    this.browser.invertSelection();
                }
                this.gestureIdle = true;
                return true;
            case KeyEvent.KEYCODE_A:
                // Ctrl+A selects everything
                if (this.ctrlDown || (isRecent(this.lastCtrlUpTime) && !this.altDown && !isRecent(this.lastAltUpTime))) {
                    FileContentFragment fragment = this.browser;
                    fragment.resetFlags();
                    FileListAdapter3 adapter = fragment.adapter;
                    if (adapter == null) {
                        return true;
                    }
                    adapter.selectAll();
                    fragment.notifyListChanged();
                    int size = fragment.getSelectedItems().size();
                    fragment.updateBottomBar();
                    SelectionBottomBar settingsScreen = fragment.selectionBottomBar;
                    if (settingsScreen != null) {
                        // The bottom bar is told whether exactly one entry is now selected.
                        settingsScreen.setSingleSelection(size == 1);
                    }
                    fragment.refreshDeviceView();
                }
                return true;
            case KeyEvent.KEYCODE_C:
                // Copy, like move, delete and recycle, sends its result only when at least one
                // entry is selected.
                if (this.ctrlDown || isRecent(this.lastCtrlUpTime)) {
                    FileContentFragment fragment = this.browser;
                    fragment.resetFlags();
                    if (fragment.getSelectionCount() != 0) {
                        fragment.onResult(new MessageText(R.id.copy, 0, true));
                    }
                }
                return true;
            case KeyEvent.KEYCODE_D:
                // Unlike copy, move and paste, recycle does not call resetFlags first.
                if (this.ctrlDown || isRecent(this.lastCtrlUpTime)) {
                    FileContentFragment fragment = this.browser;
                    if (fragment.getSelectionCount() != 0) {
                        fragment.onResult(new MessageText(R.id.recycle, 0, true));
                    }
                }
                return true;
            case KeyEvent.KEYCODE_F:
                if (this.ctrlDown || isRecent(this.lastCtrlUpTime)) {
                    ((FileBrowser) this.host).releaseSearchOverlay();
                }
                return true;
            case KeyEvent.KEYCODE_H:
                // Toggles the global hidden-files setting and reopens the current node so the
                // listing is rebuilt; nothing happens without a context or a current node.
                if (this.ctrlDown || isRecent(this.lastCtrlUpTime)) {
                    FileContentFragment fragment = this.browser;
                    if (fragment.getContext() != null) {
                        StorageUtils.toggleHiddenFiles();
                        FileBrowser listFragment = fragment.browser;
                        if (listFragment != null) {
                            FileNode currentNode = listFragment.currentNode;
                            if (currentNode != null) {
                                listFragment.openNode(currentNode, false);
                            }
                        }
                    }
                }
                return true;
            // Ctrl+V pastes only when the Clipboard holds something.
            case KeyEvent.KEYCODE_V:
                if (this.ctrlDown || isRecent(this.lastCtrlUpTime)) {
                    FileContentFragment fragment = this.browser;
                    fragment.resetFlags();
                    if (!Clipboard.isEmpty()) {
                        fragment.onResult(new MessageText(R.id.paste, 0, true));
                    }
                }
                return true;
            case KeyEvent.KEYCODE_X:
                if (this.ctrlDown || isRecent(this.lastCtrlUpTime)) {
                    FileContentFragment fragment = this.browser;
                    fragment.resetFlags();
                    if (fragment.getSelectionCount() != 0) {
                        fragment.onResult(new MessageText(R.id.move, 0, true));
                    }
                }
                return true;
            case KeyEvent.KEYCODE_Z:
                if (this.ctrlDown || isRecent(this.lastCtrlUpTime)) {
                    FileContentFragment fragment = this.browser;
                    if (fragment.isFragmentReady()) {
                        // An undo that throws from initialize is pushed back onto the stack before
                        // the error dialog is shown.
                        UndoAction undo = UndoManager.popUndo();
                        if (undo != null) {
                            try {
                                undo.initialize(fragment.hostActivity);
                            } catch (Exception e) {
                                UndoManager.recordUndo(undo);
                                ViewDialogUtils.showErrorDialog(fragment.hostActivity, ErrorWithHint.fromException(fragment.hostActivity.getString(R.string.error_option_fail), e));
                            }
                        }
                    }
                }
                return true;
            // Alt release returns false, leaving the event unconsumed, whereas Shift and Ctrl
            // releases return true.
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                this.altDown = false;
                this.lastAltUpTime = System.currentTimeMillis();
                return false;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                this.shiftDown = false;
                this.lastShiftUpTime = System.currentTimeMillis();
                return true;
            case KeyEvent.KEYCODE_SPACE:
                this.browser.processSelectedAction();
                return true;
            case KeyEvent.KEYCODE_MENU:
                FileBrowser listFragment = (FileBrowser) this.host;
                FileContentFragment page = listFragment.currentPage;
                // Menu key: the popup is anchored to the toolbar's more button. Nothing happens on
                // the transfer page or when there is no toolbar or page.
                if ((page instanceof BrowserTransportFragment) || listFragment.toolBar == null || page == null) {
                    return true;
                }
                try {
                    // Position -1 with the toolbar's more button as anchor; failures while showing
                    // the popup are ignored.
                    page.showPopupAt(0, 0, -1, listFragment.toolBar.getMoreImageView());
                } catch (Exception e) {
                }
                return true;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                // Shift+Del deletes instead of recycling
                if (!this.shiftDown && !isRecent(this.lastShiftUpTime)) {
                    // Shift counts as held if it is down or was released within 500 ms;
                    // requestDelete receives true only in that case.
                    this.browser.requestDelete(false);
                    return true;
                }
                this.browser.requestDelete(true);
                return true;
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                this.ctrlDown = false;
                this.lastCtrlUpTime = System.currentTimeMillis();
                FileContentFragment fragment = this.browser;
                if (fragment != null) {
                    if (!StorageUtils.sShowHidden && fragment.isFragmentReady()) {
                        int dragMode = FileDragShadow.sMode;
                    }
                    // Clears the flag that a Ctrl down may have set, whether or not the other
                    // condition holds.
                    StorageUtils.sEnabled = false;
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_F2:
                FileContentFragment renameFragment = this.browser;
                renameFragment.resetFlags();
                renameFragment.onResult(new MessageText(R.id.rename, 0, true));
                return true;
            case KeyEvent.KEYCODE_F3:
                ((FileBrowser) this.host).releaseSearchOverlay();
                return true;
            case KeyEvent.KEYCODE_F5:
                // F5 reloads the listing with no follow-up action.
                this.browser.loadThenRun(null);
                return true;
            default:
                return false;
        }
    }

    /**
     * position is the list position under the pointer or -1, mappedPositions lists the positions
     * inside the rubber band, and the return value tells the caller whether the event was
     * consumed.
     */
    public final boolean onTouch(MotionEvent event, int position, ArrayList<Integer> mappedPositions, boolean isPointerEvent, View touchedView) {
        int action = event.getActionMasked();
        // Action values are the MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel, 5 pointer
        // down.
        if (action == 0) {
            if (touchedView != null) {
                this.pressedView = touchedView;
                touchedView.setPressed(true);
            }
            this.browser.animateSelection = true;
            this.dragPending = false;
            this.selecting = false;
            // Repeat-click check: same non-negative position, within 500 ms, same tool and primary
            // button state 1. E.g. a mouse click on 5 and another on 5 after 300 ms gives state 2,
            // so the up opens the entry.
            if (position == this.downPosition && position != -1 && isRecent(this.lastDownTime) && this.toolType == event.getToolType(0) && this.buttonState == event.getButtonState() && 1 == this.buttonState) {
                this.gestureState = 2;
            } else {
                this.gestureState = -1;
                this.lastDownTime = System.currentTimeMillis();
                this.toolType = event.getToolType(0);
                this.buttonState = event.getButtonState();
                this.downPosition = position;
                this.downView = touchedView;
                this.downX = (int) event.getX();
                this.downY = (int) event.getY();
                this.moved = false;
                int tool = this.toolType;
                // Tool type 3 is a mouse
                if (3 != tool || ((FileBrowser) this.host).pickMode == 3) {
                    SwipeRefreshLayout swipeRefreshLayout = this.browser.refreshLayout;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                    FileListAdapter3 adapter = this.browser.adapter;
                    boolean flagged;
                    FileNode item;
                    if (adapter != null && (item = (FileNode) adapter.getItem(position)) != null) {
                        flagged = Boolean.TRUE.equals(FileContentFragment.readOptionalFlag(item));
                    } else {
                        flagged = false;
                    }
                    this.gestureState = ((FileBrowser) this.host).canRefresh(flagged) ? 3 : 2;
                    this.gestureIdle = false;
                    this.pressCount++;
                    try {
                        this.handler.postDelayed(this.pressTask, 500L);
                    } catch (Exception e) {
                    }
                    try {
                        this.handler.postDelayed(this.longPressTask, 400L);
                    } catch (Exception e) {
                    }
                } else if (3 == tool) {
                    SwipeRefreshLayout swipeRefreshLayout = this.browser.refreshLayout;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(false);
                    }
                    if (1 == event.getButtonState()) {
                        this.gestureState = this.shiftDown ? 4 : (this.ctrlDown || ((FileBrowser) this.host).isPendingRefresh()) ? 3 : 0;
                        this.gestureIdle = false;
                        this.pressCount++;
                        try {
                            this.handler.postDelayed(this.pressTask, 500L);
                        } catch (Exception e) {
                        }
                    } else if (2 == event.getButtonState()) {
                        this.gestureState = 1;
                    }
                    // Pointer events on an unselected row act at once: select, toggle and range
                    // then clear the state so the up does nothing more, while the popup state
                    // selects now and still shows the popup on up.
                    if (isPointerEvent && !this.browser.isSelectedPosition(position)) {
                        int state = this.gestureState;
                        if (state == 0) {
                            this.browser.selectPosition(position);
                            this.gestureState = -1;
                        } else if (state == 1) {
                            this.browser.selectPosition(position);
                        } else if (state == 3) {
                            this.browser.toggleSelection(position);
                            this.gestureState = -1;
                        } else if (state == 4) {
                            this.browser.selectRange(position);
                            this.gestureState = -1;
                        }
                    }
                }
            }
            // Consumes the down only for the secondary button.
            return event.getButtonState() == 2;
        } else if (action == 1) {
            View view = this.pressedView;
            if (view != null) {
                view.setPressed(false);
            }
            this.gestureIdle = true;
            this.moved = false;
            SelectionState selectionState = this.browser.selectionState;
            if (selectionState != null) {
                DrawRectangleView selectionRect = selectionState.selectionRect;
                if (selectionRect != null) {
                    // All -1 coordinates hide the rubber-band rectangle.
                    selectionRect.setRect(-1, -1, -1, -1);
                }
            }
            // Mouse, selection mode or no rubber-band selection: a pending-refresh host clears its
            // search overlay on an up over empty space unless a rubber band was drawn.
            if (3 == this.toolType || ((FileBrowser) this.host).selectionMode || !this.dragPending) {
                if (((FileBrowser) this.host).isPendingRefresh() && position == -1 && 5 != this.gestureState) {
                    ((FileBrowser) this.host).clearSearchOverlay();
                    this.gestureState = -1;
                }
            } else {
                FileBrowser listFragment = (FileBrowser) this.host;
                listFragment.updateSearchState();
                this.dragPending = false;
            }
            // Lifting over a different position cancels everything but toggle; e.g. down on 3, up
            // on 7 with state 2 opens nothing.
            if (position != this.downPosition && 3 != this.gestureState) {
                this.gestureState = -1;
            }
            int state = this.gestureState;
            if (state == 0) {
                this.browser.selectPosition(position);
                return false;
            } else if (state == 1) {
                this.browser.showPopupAt((int) event.getX(), (int) event.getY(), position, null);
                return false;
            } else if (state != 2) {
                if (state == 3) {
                    this.browser.toggleSelection(position);
                    return false;
                } else if (state == 4) {
                    this.browser.selectRange(position);
                    return false;
                } else if (state == 6) {
                    FileBrowser collectionBrowser = this.browser.collectionBrowser;
                    if (collectionBrowser == null) {
                        return false;
                    }
                    collectionBrowser.navigateForward();
                    return false;
                } else if (state != 7) {
                    return false;
                } else {
                    FileBrowser collectionBrowser = this.browser.collectionBrowser;
                    if (collectionBrowser == null) {
                        return false;
                    }
                    collectionBrowser.navigateBack();
                    return false;
                }
            } else {
                // Open: a real position is selected, shown and opened; over empty space an
                // existing focus is cleared, otherwise selectAndShowAddress gets -1.
                FileContentFragment fragment = this.browser;
                FileListAdapter3 adapter = fragment.adapter;
                if (adapter == null) {
                    return false;
                }
                if (position >= 0) {
                    adapter.selectAndShowAddress(position);
                    fragment.notifyListChanged();
                    fragment.onResult(new MessageText(R.id.open, 0, true));
                    return false;
                } else if (adapter.focusedPosition >= 0) {
                    Activity activity = fragment.hostActivity;
                    if (activity == null || activity.getCurrentFocus() == null) {
                        return false;
                    }
                    fragment.hostActivity.getCurrentFocus().clearFocus();
                    return false;
                } else {
                    adapter.selectAndShowAddress(position);
                    fragment.notifyListChanged();
                    return false;
                }
            }
        } else if (action == 2) {
            // In state 5 only a mouse draws and applies the rubber band; touch moves are returned
            // unconsumed.
            if (5 == this.gestureState) {
                // Rubber-band selection with a mouse
                if (3 == this.toolType) {
                    FileContentFragment fragment = this.browser;
                    int startX = this.downX;
                    int startY = this.downY;
                    int endX = (int) event.getX();
                    int endY = (int) event.getY();
                    if (fragment.selectionState != null) {
                        // When the list fragment's title container is visible, its height is added
                        // to both y values before the rectangle is set.
                        if ((fragment instanceof FileListFragment) && ((FileListFragment) fragment).titleContainer != null && ((FileListFragment) fragment).titleContainer.getVisibility() == View.VISIBLE) {
                            FileListFragment fileListFragment = (FileListFragment) fragment;
                            int height = fileListFragment.titleContainer.getHeight();
                            startY += height;
                            endY += height;
                        }
                        DrawRectangleView selectionRect = fragment.selectionState.selectionRect;
                        if (selectionRect != null) {
                            selectionRect.setRect(startX, startY, endX, endY);
                        }
                    }
                    FileListAdapter3 adapter = fragment.adapter;
                    if (adapter != null && adapter.isDataReady()) {
                        // The selection is rebuilt only when it differs from mappedPositions: a
                        // different size, or an equal size with some mapped position missing; an
                        // identical set causes no redraw.
                        if (adapter.listModel.selected == null || mappedPositions.size() != adapter.listModel.selected.size()) {
                            adapter.clearSelectedItems();
                            Iterator<Integer> it = mappedPositions.iterator();
                            while (it.hasNext()) {
                                adapter.addToSelection(it.next());
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Iterator<Integer> it2 = mappedPositions.iterator();
                            while (it2.hasNext()) {
                                if (!adapter.listModel.selected.contains(it2.next())) {
                                    adapter.clearSelectedItems();
                                    Iterator<Integer> it3 = mappedPositions.iterator();
                                    while (it3.hasNext()) {
                                        adapter.addToSelection(it3.next());
                                    }
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                    fragment.refreshDeviceView();
                    // Clears the press position so the up cannot act on a single row after a
                    // rubber band.
                    this.downPosition = -1;
                    this.dragPending = mappedPositions.size() > 0;
                    return true;
                }
                return false;
            } else if (this.gestureState == 8) {
                return true;
            } else {
                // Movement over 40 pixels on either axis starts a drag; e.g. down at (100,100),
                // move to (130,145): dy is 45, so state becomes 5.
                if (Math.abs(this.downX - ((int) event.getX())) > 40 || Math.abs(this.downY - ((int) event.getY())) > 40) {
                    FileContentFragment fragment = this.browser;
                    fragment.animateSelection = true;
                    this.moved = true;
                    this.gestureState = 5;
                    int tool = this.toolType;
                    // Equivalent to a mouse or the selecting flag; a system drag starts only if
                    // the pressed position is already selected, otherwise state 5 stays for the
                    // rubber band.
                    if ((3 == tool || (3 != tool && this.selecting)) && fragment != null) {
                        int pressedPosition = this.downPosition;
                        FileListAdapter3 adapter = fragment.adapter;
                        if (adapter != null) {
                            adapter.refreshSelectionBounds();
                            if (adapter.isDataReady()) {
                                TreeSet<Integer> selectedIds = adapter.listModel.selected;
                                if (selectedIds != null && selectedIds.contains(pressedPosition)) {
                                    startExternalDrag();
                                    this.gestureState = 8;
                                    this.browser.onLeave();
                                }
                            }
                        }
                    }
                }
                // Mouse moves are consumed; touch moves are left to the list for scrolling.
                return 3 == this.toolType;
            }
        } else if (action == 3) {
            // gestureIdle stays false for a cancel during an external drag.
            if (this.gestureState != 8) {
                this.gestureIdle = true;
            }
            View view = this.pressedView;
            if (view == null) {
                return false;
            }
            view.setPressed(false);
            return false;
        } else if (action != 5) {
            return false;
        } else {
            // A second pointer going down turns the gesture into a toggle.
            this.gestureState = 3;
            return false;
        }
    }

    // Starts a system drag of the pressed entry together with the other selected entries
    private void startExternalDrag() {
        FileContentFragment dragSource = this.browser;
        int dragPosition = this.downPosition;
        boolean copyDrag = this.ctrlDown;
        int startX = this.downX;
        int startY = this.downY;
        View anchorView = this.downView;
        if (dragSource.adapter == null || dragSource.listView == null || anchorView == null || !dragSource.isFragmentReady()) {
            return;
        }
        Context context = dragSource.hostActivity;
        Object item;
        // Any exception from getItem is treated as no item.
        try {
            FileListAdapter3 adapter = dragSource.adapter;
            item = adapter != null ? adapter.getItem(dragPosition) : null;
        } catch (Exception e) {
            item = null;
        }
        if (!(item instanceof FileNode)) {
            return;
        }
        FileNode node = (FileNode) item;
        if (!FileContentFragment.isPathValid(node)) {
            return;
        }
        String path = FileContentFragment.getPathOrNull(node);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ClipData data;
        if (!FileContentFragment.isPathValid(node)) {
            data = null;
        } else {
            String text = FileContentFragment.getPathOrNull(node);
            if (TextUtils.isEmpty(text)) {
                data = null;
            } else {
                // The pressed entry's path is the first clip item; paths of the other selected
                // entries follow only when the pressed position is itself selected, and empty
                // paths are skipped.
                data = new ClipData("FILEMANAGER_DRAG_NODE_ITEM", new String[]{"text/plain"}, new ClipData.Item(text));
                FileListAdapter3 adapter = dragSource.adapter;
                Set<Integer> selected = adapter == null ? new TreeSet<Integer>() : adapter.getSelectedPositions();
                if (selected.contains(dragPosition)) {
                    for (Integer selectedPosition : selected) {
                        int index = selectedPosition;
                        Object other;
                        try {
                            FileListAdapter3 otherAdapter = dragSource.adapter;
                            other = otherAdapter != null ? otherAdapter.getItem(index) : null;
                        } catch (Exception e) {
                            other = null;
                        }
                        if (index != dragPosition && other instanceof FileNode) {
                            FileNode otherNode = (FileNode) other;
                            if (FileContentFragment.isPathValid(otherNode)) {
                                String otherText = FileContentFragment.getPathOrNull(otherNode);
                                if (TextUtils.isEmpty(otherText)) {
                                    continue;
                                }
                                data.addItem(new ClipData.Item(otherText));
                            }
                        }
                    }
                }
            }
        }
        if (data == null) {
            return;
        }
        FlagCache localState;
        if (FileContentFragment.isPathValid(node)) {
            String text = FileContentFragment.getPathOrNull(node);
            if (!TextUtils.isEmpty(text)) {
                // localState holds the same entries as the clip data, each node paired with its
                // path.
                localState = new FlagCache();
                localState.add(node, text);
                FileListAdapter3 adapter = dragSource.adapter;
                Set<Integer> selected = adapter == null ? new TreeSet<Integer>() : adapter.getSelectedPositions();
                if (selected.contains(dragPosition)) {
                    for (Integer selectedPosition : selected) {
                        int index = selectedPosition;
                        Object other;
                        try {
                            FileListAdapter3 otherAdapter = dragSource.adapter;
                            other = otherAdapter != null ? otherAdapter.getItem(index) : null;
                        } catch (Exception e) {
                            other = null;
                        }
                        if (index != dragPosition && other instanceof FileNode) {
                            FileNode otherNode = (FileNode) other;
                            if (FileContentFragment.isPathValid(otherNode)) {
                                String otherText = FileContentFragment.getPathOrNull(otherNode);
                                if (TextUtils.isEmpty(otherText)) {
                                    continue;
                                }
                                localState.add(otherNode, otherText);
                            }
                        }
                    }
                }
                if (localState.entries.isEmpty()) {
                    localState = null;
                }
            } else {
                localState = null;
            }
        } else {
            localState = null;
        }
        if (localState == null) {
            return;
        }
        int itemCount = data.getItemCount();
        AbsListView listView = dragSource.listView;
        FileDragShadow shadow = new FileDragShadow();
        shadow.touchX = 0;
        shadow.touchY = 0;
        View view = LayoutInflater.from(context).inflate(R.layout.drag_shadow, listView, false);
        shadow.view = view;
        // A single item hides the count and name and copies the row's icon when the row has one,
        // else uses the node's icon resource.
        if (itemCount == 1) {
            view.findViewById(R.id.drag_num).setVisibility(View.GONE);
            view.findViewById(R.id.name_text).setVisibility(View.GONE);
            if (anchorView.findViewById(R.id.icon_img) != null) {
                ((ImageView) view.findViewById(R.id.shadow_icon))
                        .setImageDrawable(((ImageView) anchorView.findViewById(R.id.icon_img)).getDrawable());
            } else {
                ((ImageView) view.findViewById(R.id.shadow_icon)).setImageResource(node.iconRes);
            }
        } else {
            view.findViewById(R.id.name_text).setVisibility(View.GONE);
            ((ImageView) view.findViewById(R.id.shadow_icon))
                    .setImageResource(ResourceHelper.getDrawableId(FileTypes.typeOf("manyfile")));
            TextView countView = (TextView) view.findViewById(R.id.drag_num);
            if (countView != null) {
                // Counts up to 99 are shown as text; above 99 the badge gets a background drawable
                // instead of a number, e.g. 3 shows "3" and 150 shows no text.
                if (itemCount > 99) {
                    countView.setBackgroundResource(R.drawable.dragnum2);
                } else {
                    countView.setText(String.valueOf(itemCount));
                }
            }
        }
        // density times 100 and 200 plus 0.5 rounds 100 and 200 dp to pixels, e.g. 200 and 400 at
        // density 2.0; these ints are passed directly as the measure specs.
        view.measure((int) (context.getResources().getDisplayMetrics().density * 100.0F + 0.5F),
                (int) (context.getResources().getDisplayMetrics().density * 200.0F + 0.5F));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (anchorView.findViewById(R.id.icon_img) == null) {
            shadow.touchX = view.getMeasuredWidth() / 2;
            shadow.touchY = view.getMeasuredHeight() / 2;
        } else {
            // Touch x is scaled from its offset within the row to the shadow width; e.g. row left
            // 0, width 1000, downX 250 and shadow width 200 give 50. Touch y is the offset from
            // the row top.
            shadow.touchX = (int) ((float) (startX - anchorView.getLeft()) / anchorView.getWidth() * view.getMeasuredWidth());
            shadow.touchY = startY - anchorView.getTop();
        }
        // Global drag state (copy flag from Ctrl, path) is set before the drag starts and reset if
        // the drag fails to start or throws.
        StorageUtils.sEnabled = copyDrag;
        StorageUtils.sShowHidden = false;
        StorageUtils.lastPath = path;
        boolean started;
        try {
            started = dragSource.listView.startDragAndDrop(data, shadow, localState, 256);
        } catch (RuntimeException e) {
            StorageUtils.sEnabled = false;
            StorageUtils.sShowHidden = false;
            StorageUtils.lastPath = null;
            throw e;
        }
        if (!started) {
            StorageUtils.sEnabled = false;
            StorageUtils.sShowHidden = false;
            StorageUtils.lastPath = null;
        }
    }
}
