package unnamed;

import android.app.Activity;

/** Opens a cloud file in its provider's own web view (the dialog's action button). */
public final class DriveOpenAction implements Runnable {
    public final Activity activity;
    public final CloudFileNode node;
    public final int kind;

    public DriveOpenAction(Activity activity, CloudFileNode node, int kind) {
        this.activity = activity;
        this.node = node;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (ActivityUtils.isUsable(activity)) {
            node.openWebLink(activity);
        }
    }
}
