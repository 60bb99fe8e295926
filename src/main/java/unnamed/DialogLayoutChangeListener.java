/*
 * Layout listener that runs the dialog action, through ViewDialogUtils, whenever the view's size
 * changes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DialogLayoutChangeListener implements View.OnLayoutChangeListener {
	public final Dialog dialog;
	public final Runnable action;

	public DialogLayoutChangeListener(Dialog dialog, Runnable runnable) {
		this.dialog = dialog;
		this.action = runnable;
	}

	@Override // android.view.View.OnLayoutChangeListener
	public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
		// Compares the new width and height with the old ones, so a move with an unchanged size
		// triggers nothing.
		if (i3 - i != i7 - i5 || i4 - i2 != i8 - i6) {
			ViewDialogUtils.runAndPostToView(this.dialog, this.action);
		}
	}
}
