/*
 * Picks the action from kind and uses payload as its target and argument as the index or width it
 * needs. Kind 0 sizes a Dialog, kind 1 clears one pending entry on a ConnectionRequest, and any
 * other kind focuses a DropDownPopup list.
 */
package unnamed;

import android.app.Dialog;

/** Runs one of several deferred UI actions, selected by {@code kind}. */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object payload;
    public final int argument;

    /**
     * Parameter order differs from field order: argument comes first, then kind, then payload.
     */
    public DeferredAction(int argument, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int i = this.kind;
        int index = this.argument;
        Object obj = this.payload;
        switch (i) {
            case 0:
                ViewDialogUtils.sizeDialogWidth((Dialog) obj, index);
                return;
            case 1:
                ConnectionRequest connectionRequest = (ConnectionRequest) obj;
                connectionRequest.pending.remove(index);
                connectionRequest.callbacks.delete(index);
                // A DelayedClearTask is queued for 500 ms later only when a connection exists, its
                // stats count is below 5 and no other entries are pending.
                if (connectionRequest.connection != null && connectionRequest.connection.stats.count < 5 && connectionRequest.pending.isEmpty()) {
                    connectionRequest.handler.postDelayed(new DelayedClearTask(10, connectionRequest), 500);
                }
                return;
            default:
                DropDownPopup actionMenu = (DropDownPopup) obj;
                // Does nothing when the popup has no list view yet.
                if (actionMenu.listView != null) {
                    actionMenu.listView.requestFocus();
                    actionMenu.listView.setSelection(index);
                }
                return;
        }
    }
}
