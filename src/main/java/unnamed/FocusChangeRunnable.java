package unnamed;

import android.view.View;

import com.jalsabex.phone.views.PhoneToolBar;

/**
 * Posted 200 ms after a tool bar search field gained or lost focus: if the field still has that
 * focus state, the keyboard is shown or hidden accordingly.
 */
public final class FocusChangeRunnable implements Runnable {
    public final PhoneToolBar toolBar;
    public final View view;
    public final boolean focused;

    public FocusChangeRunnable(PhoneToolBar toolBar, View view, boolean focused) {
        this.toolBar = toolBar;
        this.view = view;
        this.focused = focused;
    }

    @Override
    public void run() {
        if (view.hasFocus() != focused || !view.isAttachedToWindow()) {
            return;
        }
        if (focused) {
            AppUtils.showKeyboard(view);
        } else {
            AppUtils.hideKeyboard(view);
        }
    }
}
