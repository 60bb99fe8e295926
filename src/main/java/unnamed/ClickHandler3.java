/*
 * Handles clicks for three unrelated screens, chosen by the kind passed in with the target. Kind 0
 * opens a clicked file node through an item adapter's navigator, and kind 1 dismisses an error
 * dialog and then releases its holder. Any other kind serves the two search buttons of a file
 * browser. The target must be of the type its kind casts to, or the click throws
 * ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.jalsabex.app.R;

public final  class ClickHandler3 implements View.OnClickListener {
    public final Object target;
	public final int kind;
	
	public ClickHandler3(int kind, Object target) {
		super();
		this.kind = kind;
		this.target = target;
	}
	@Override // OnClickListener
	public final void onClick(View button) {
		switch (this.kind) {
		case 0:
			ItemAdapter navController = (ItemAdapter)target;
			View view = button;

			// A file opens only when its tag is a FileNode and a navigator is set. The navigator
			// is cast to FileBrowser.
			if (view != null && navController.navigator != null && view.getTag() instanceof FileNode) {
				try {
					((FileBrowser) navController.navigator).openNode((FileNode)view.getTag(), true);
				} catch (Exception e) {
					Log.e("ClickHandler3", "Failed to open file node", e);
				}

			}
			break;

		case 1: 
			ErrorDialogHolder controller = (ErrorDialogHolder)target;
			try {
				Dialog dialog = controller.dialog;
				if (dialog != null)
					dialog.dismiss();
			} catch (Exception e) {
			} finally {
				// Runs even when dismiss throws, so the holder is always released once the click
				// reaches this case.
				controller.release();
			}
			break;

		default:
			FileBrowser listFragment = (FileBrowser)target;
			if (button != null) {
				try {
					int buttonId = button.getId();
					// Buttons are told apart by view id; a view with any other id does nothing.
					if (R.id.search_going == buttonId) {
						if (listFragment.searchRunner != null)
							listFragment.searchRunner.cancelCurrent();

						listFragment.showSearchOver(listFragment.searchCount);

					} else if (R.id.search_over == buttonId) {
						listFragment.navigateBack();
						FileContentFragment page = listFragment.currentPage;
						FileListAdapter3 adapter = page == null ? null : page.adapter;
						// Scrolls to the first selected entry only when the data is ready and
						// something is selected, so an empty selection is never read.
						if (adapter != null && adapter.isDataReady() && !adapter.listModel.selected.isEmpty())
							adapter.scrollToPosition(adapter.listModel.selected.first());
					}
				} catch (Exception e) {
				}
			}
			break;
		}
	}
}
