/*
 * Contract for action-mode callbacks: teardown of the mode and clicks on its menu items.
 */
package unnamed;

import android.view.ActionMode;
import android.view.MenuItem;

public interface ActionModeCallback {
	void onDestroyActionMode(ActionMode actionMode);

	boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem);
}
