/*
 * Routes D-pad key events either through a ButtonGroup's table of per-view neighbours or through a
 * PreviewController's fixed layout. That layout has a back button, a more button and a bottom bar
 * of children. Returning true consumes the key, and returning false leaves it to the framework. In
 * the group path, the up half of a handled key is consumed too, and a focused EditText keeps keys
 * it can still use for its cursor. In the controller path, only key-down events on TV devices are
 * considered, and only while the top area is visible.
 */
package unnamed;

import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Handles D-pad navigation. Kind 0 moves focus within a preview controller's
 * top and bottom bars; any other kind follows the neighbours registered in a
 * button group.
 */
public final class KeyNavigationListener2 implements View.OnKeyListener {
    public final int kind;
    public final Object target;

    public KeyNavigationListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any nonzero kind takes the group path, so target must then be a ButtonGroup.
        if (kind != 0) {
            int textLength = 0;
            ButtonGroup group = (ButtonGroup)target;
            // A view not registered in the group gives a null entry, which leaves view null, so
            // the key is declined below.
            ButtonEntry entry = (ButtonEntry)group.entries.get(v);
            View view = null;
            if (entry != null) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    view = entry.upView;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    view = entry.downView;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    view = entry.leftView;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    view = entry.rightView;
                }
            }
            // A key with no neighbour in its direction, including any non-D-pad key, is left to
            // the framework.
            if (view == null || event == null) {
                return false;
            }
            // The up event of a key that has a neighbour is consumed, so it reaches no other
            // handler.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            // Action 0 is ACTION_DOWN; any other action is declined.
            if (event.getAction() != 0) {
                return false;
            }
            if (v instanceof EditText) {
                EditText editText = (EditText)v;
                if (editText.isCursorVisible()) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Let a multi-line field move its cursor between lines first
                        if (editText.getMaxLines() > 1) {
                            Layout layout = editText.getLayout();
                            boolean z = false;
                            int selectionStart = editText.getSelectionStart();
                            if (!(layout == null || selectionStart < 0 || layout.getLineCount() <= 1)) {
                                int lineForOffset = layout.getLineForOffset(selectionStart);
                                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                    if (lineForOffset > 0) {
                                        z = true;
                                    }
                                } else if (lineForOffset < layout.getLineCount() - 1) {
                                    z = true;
                                }
                                if (z) {
                                    return false;
                                }
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Leave the field only when the cursor sits at its start or end
                        int selectionStart = editText.getSelectionStart();
                        int selectionEnd = editText.getSelectionEnd();
                        // With no cursor or with a selected range, the key stays in the field.
                        if (selectionStart < 0 || selectionStart != selectionEnd) {
                            return false;
                        }
                        if (editText.getText() != null) {
                            textLength = editText.getText().length();
                        }
                        // Example: with text "abc" and the cursor at 3, RIGHT leaves the field and
                        // LEFT stays inside; at 0 the reverse holds. If the text is null, the
                        // length is 0, so RIGHT always leaves.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (selectionStart > 0) {
                                return false;
                            }
                        } else if (selectionEnd < textLength) {
                            return false;
                        }
                    }
                }
            }
            // entry is non-null here, since view was found through it. The view focus leaves from
            // is recorded before moving; a neighbour equal to v consumes the key without moving
            // focus.
            group.lastFocused = entry.view;
            if (view != v) {
                ButtonGroup.focusView(view);
            }
            return true;
        }
        // Kind 0, so target must be a PreviewController.
        PreviewController controller = (PreviewController)target;
        // Only key-down events on TV devices are handled here; all others go back to the
        // framework.
        if (event == null || event.getAction() != 0 || !AppUtils.isTvDevice(controller.activity)) {
            return false;
        }
        View topArea = controller.topArea;
        // Without a visible top area, none of the controller's layout rules apply.
        if (topArea == null || topArea.getVisibility() != View.VISIBLE) {
            return false;
        }
        int eventKeyCode = event.getKeyCode();
        View backButton = controller.backButton;
        // Key codes 19, 20, 21 and 22 are the Android constants for DPAD_UP, DOWN, LEFT and RIGHT.
        if (v == backButton || v == controller.moreButton) {
            // From the top buttons, DOWN goes to focusFirstButton, and UP is consumed so focus
            // cannot leave upward. LEFT and RIGHT move between back and more, but only when the
            // other button is focusable and visible. Any other key is declined.
            if (eventKeyCode == 20) {
                controller.focusFirstButton();
                return true;
            } else if (eventKeyCode == 19) {
                return true;
            } else {
                if (eventKeyCode == 21) {
                    if (v == controller.moreButton && PreviewController.isFocusableVisible(backButton)) {
                        controller.backButton.requestFocus();
                    }
                    return true;
                } else if (eventKeyCode != 22) {
                    return false;
                } else {
                    if (v == backButton && PreviewController.isFocusableVisible(controller.moreButton)) {
                        controller.moreButton.requestFocus();
                    }
                    return true;
                }
            }
        } else {
            ViewGroup bottomBar = controller.bottomBar;
            // A missing bottom bar is treated the same as a view that is not one of its children.
            int indexOfChild = bottomBar == null ? -1 : bottomBar.indexOfChild(v);
            if (indexOfChild < 0) {
                return false;
            }
            // In the bottom bar, UP jumps to the back button if it can take focus, and DOWN is
            // consumed.
            if (eventKeyCode == 19) {
                if (PreviewController.isFocusableVisible(controller.backButton)) {
                    controller.backButton.requestFocus();
                }
                return true;
            } else if (eventKeyCode == 20) {
                return true;
            } else {
                if (eventKeyCode != 21 && eventKeyCode != 22) {
                    return false;
                }
                // LEFT walks toward lower child indexes and RIGHT toward higher ones, skipping
                // children that are not focusable and visible. Example: children A, hidden B and
                // C, with focus on A: RIGHT tests index 1, skips B and focuses C. Walking off
                // either end consumes the key without moving focus.
                int step = eventKeyCode == 21 ? -1 : 1;
                do {
                    indexOfChild += step;
                    if (indexOfChild < 0 || indexOfChild >= controller.bottomBar.getChildCount()) {
                        return true;
                    }
                } while (!PreviewController.isFocusableVisible(controller.bottomBar.getChildAt(indexOfChild)));
                controller.bottomBar.getChildAt(indexOfChild).requestFocus();
                return true;
            }
        }
    }
}
