/*
 * Drop-down popup for a spinner view that stores the prompt, adapter and horizontal offset.
 * showPopup sizes and positions the list, shows it, and selects and checks the spinner's current
 * item. updateWidthAndOffset derives the content width from the anchor's dropDownWidthMode and the
 * popup background padding, then sets the horizontal offset for left-to-right or right-to-left
 * layout. On the first opening a global layout listener is added to the anchor and handed to a
 * dismiss listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.jalsabex.app.R;

public final class SpinnerPopupWindow extends DropDownPopupBase implements DropDownHost {
    public SpinnerListAdapter dropDownAdapter;
    public CharSequence promptText;
    public final SpinnerView anchorView;
    public final Rect tempRect = new Rect();
    public int horizontalOffset;

    public SpinnerPopupWindow(SpinnerView anchor, Context context, AttributeSet set) {
        super(context, set, R.attr.spinnerStyle);
        anchorView = anchor;
        dropDownAnchor = anchor;
        modal = true;
        popup.setFocusable(true);
        itemClickListener = new PopupItemClickListener(this);
    }

    @Override
    public final CharSequence getPrompt() {
        return this.promptText;
    }

    @Override
    public final void setPrompt(CharSequence prompt) {
        this.promptText = prompt;
    }

    @Override
    public final void setHorizontalOffset(int offset) {
        this.horizontalOffset = offset;
    }

    @Override
    public final void showPopup(int textDirection, int textAlignment) {
        ViewTreeObserver viewTreeObserver;
        PopupWindow popup = this.popup;
        // Read before show(), so it records whether the popup was already open and the listeners
        // are added only on the first opening.
        boolean isShowing = popup.isShowing();
        updateWidthAndOffset();
        // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the soft keyboard is not shown for the
        // list.
        popup.setInputMethodMode(2);
        show();
        TransferInfo dropDownList = this.dropDownList;
        dropDownList.setChoiceMode(1);
        dropDownList.setTextDirection(textDirection);
        dropDownList.setTextAlignment(textAlignment);
        SpinnerView anchor = this.anchorView;
        int selectedItemPosition = anchor.getSelectedItemPosition();
        TransferInfo dropDownList2 = this.dropDownList;
        // Selection is applied only if the popup is now showing and the list exists; the item is
        // also checked when a choice mode is set, so the spinner's current item appears chosen.
        if (popup.isShowing() && dropDownList2 != null) {
            dropDownList2.setListSelectionHidden(false);
            dropDownList2.setSelection(selectedItemPosition);
            if (dropDownList2.getChoiceMode() != 0) {
                dropDownList2.setItemChecked(selectedItemPosition, true);
            }
        }
        // An already-open popup returns here, so repeated calls do not stack layout listeners; a
        // null observer also skips registration.
        if (isShowing || (viewTreeObserver = anchor.getViewTreeObserver()) == null) {
            return;
        }
        PopupLayoutListener popupLayoutListener = new PopupLayoutListener(this);
        viewTreeObserver.addOnGlobalLayoutListener(popupLayoutListener);
        // The dismiss listener is given the same layout listener instance that was just
        // registered.
        popup.setOnDismissListener(new PopupDismissListener4(this, popupLayoutListener));
    }

    @Override
    public final void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        // The cast requires a SpinnerListAdapter; any other adapter throws ClassCastException
        // after the superclass has already taken it.
        this.dropDownAdapter = (SpinnerListAdapter) listAdapter;
    }

    public final void updateWidthAndOffset() {
        int inset;
        PopupWindow popup = this.popup;
        Drawable background = popup.getBackground();
        SpinnerView anchor = this.anchorView;
        // The anchor's paddingRect is reused as scratch space for the background padding.
        Rect rect = anchor.paddingRect;
        if (background != null) {
            background.getPadding(rect);
            // Layout direction 1 is View.LAYOUT_DIRECTION_RTL; there the inset is the background's
            // right padding, otherwise the negated left padding.
            if (anchor.getLayoutDirection() == 1) {
                inset = rect.right;
            } else {
                inset = -rect.left;
            }
        } else {
            // Without a background the padding rectangle is zeroed, so the width limit below uses
            // the full screen width.
            inset = 0;
            rect.right = 0;
            rect.left = 0;
        }
        int paddingLeft = anchor.getPaddingLeft();
        int paddingRight = anchor.getPaddingRight();
        int width = anchor.getWidth();
        int widthMode = anchor.dropDownWidthMode;
        // Mode -2 measures the adapter content, caps it at screen width minus background padding,
        // but never goes below the anchor's inner width; content 900, limit 700 and inner width
        // 300 give 700.
        if (widthMode == -2) {
            int contentWidth = anchor.measureContentWidth(this.dropDownAdapter, popup.getBackground());
            int maxWidth = anchor.getContext().getResources().getDisplayMetrics().widthPixels - rect.left - rect.right;
            setContentWidth(Math.max(contentWidth > maxWidth ? maxWidth : contentWidth, (width - paddingLeft) - paddingRight));
        } else if (widthMode == -1) {
            // Mode -1 uses the anchor's width minus its horizontal padding; any other value is
            // used directly as the pixel width.
            setContentWidth((width - paddingLeft) - paddingRight);
        } else {
            setContentWidth(widthMode);
        }
        // Left-to-right example: left padding 16, offset 4 and inset -8 give 12.
        if (anchor.getLayoutDirection() != 1) {
            this.dropDownHorizontalOffset = paddingLeft + this.horizontalOffset + inset;
            return;
        }
        // Right-to-left subtracts dropDownWidth from the anchor's inner right edge; width 400,
        // right padding 16, dropDownWidth 300, offset 4 and inset 8 give 88.
        this.dropDownHorizontalOffset = ((width - paddingRight) - this.dropDownWidth) - this.horizontalOffset + inset;
    }
}
