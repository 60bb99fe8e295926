/*
 * Finishes a dialog's layout after it is shown. It sizes the dialog against the dialog_max_width
 * dimension, then handles the button bar by device type. On non-TV devices it stacks layouts
 * vertically when a button bar id is given, then arranges the dialog around the content id. On TV
 * devices it sets up focus and makes each visible button in the bar wrap its content. The last
 * button's end margin is cleared, and the buttons are stacked vertically only if the bar then
 * overflows the dialog's width.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalsabex.app.R;

public final class DialogSizer implements Runnable {

    public final Dialog dialog;
    public final int    contentId;
    /**
     * A resource id of 0 means there is no button bar, and every bar step is skipped.
     */
    public final int    buttonBarId;

    public DialogSizer(Dialog dialog, int contentId, int buttonBarId) {
        this.dialog = dialog;
        this.contentId = contentId;
        this.buttonBarId = buttonBarId;
    }

    @Override
    public final void run() {
        Dialog dialog = this.dialog;
        // A null dialog makes the run a no-op.
        if(dialog != null) {
            ViewDialogUtils.sizeDialogAfterLayout(dialog, R.dimen.dialog_max_width);
            View content = ViewDialogUtils.getDialogContentView(dialog);
            if(content != null) {
                boolean check = ViewDialogUtils.isTvDevice(dialog.getContext());
                int buttonBarId = this.buttonBarId;
                // check holds whether this is a TV device, and is reused below for the overflow
                // test.
                if(!check) {
                    if(buttonBarId != 0) {
                        ViewDialogUtils.arrangeVerticalLayouts(dialog.getContext(), content, new int[0], buttonBarId, true);
                    }

                    ViewDialogUtils.arrangeDialogLayout(dialog, this.contentId, new int[0], buttonBarId, R.dimen.dialog_max_width);
                } else {
                    ViewDialogUtils.setupDialogFocus(dialog.getContext(), content);
                    if(buttonBarId != 0) {
                        Object found = ViewDialogUtils.findViewSafe(content, buttonBarId);
                        // Anything other than a LinearLayout, including a missing view, leaves the
                        // bar untouched.
                        if(found instanceof LinearLayout) {
                            LinearLayout layout = (LinearLayout)found;

                            int i;
                            for(i = 0; i < layout.getChildCount(); ++i) {
                                Object child = layout.getChildAt(i);
                                // GONE buttons take no space, so only the others are switched to
                                // WRAP_CONTENT.
                                if(child instanceof Button && ((View)child).getVisibility() != View.GONE) {
                                    LinearLayout.LayoutParams params = ViewDialogUtils.getLinearLayoutParams((View)child);
                                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    ViewDialogUtils.setLayoutParamsSafe((View)child, params);
                                }
                            }

                            ViewDialogUtils.clearLastButtonEndMargin(layout);
                            // Measured only after the widths and margin above change, so it tests
                            // the compacted row.
                            check = ViewDialogUtils.layoutOverflowsWidth(layout, dialog, R.dimen.dialog_max_width);
                            if(check) {
                                ViewDialogUtils.arrangeVerticalButtons(layout, false);
                            }
                        }
                    }
                }
            }
        }
    }
}
