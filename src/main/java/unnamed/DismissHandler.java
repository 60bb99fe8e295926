package unnamed;

import android.content.DialogInterface;

/**
 * On dismiss, asks the adapter to focus the rename field for the stored item and then clears the
 * adapter's errorDialog reference, in that order.
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final SelectionCallback item;
    public final NavigationAdapter host;

    public DismissHandler(NavigationAdapter adapter, SelectionCallback item) {
        this.host = adapter;
        this.item = item;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.host.focusRenameField(this.item);
        this.host.errorDialog = null;
    }
}
