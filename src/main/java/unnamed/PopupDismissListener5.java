/*
 * When a popup using this listener closes on a TV device, focus moves back to the owner's more
 * button if that button exists; on other devices focus is left alone.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener5 implements PopupWindow.OnDismissListener {
	public final PreviewController owner;

	public PopupDismissListener5(PreviewController previewController) {
		this.owner = previewController;
	}

	@Override
	public final void onDismiss() {
		PreviewController previewController = this.owner;
		if (previewController.moreButton != null && AppUtils.isTvDevice(previewController.activity)) {
			previewController.moreButton.requestFocus();
		}
	}
}
