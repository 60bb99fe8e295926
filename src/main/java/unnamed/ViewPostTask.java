package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Posted after a dialog on the TV layout closes: gives the D-pad focus back to the content list
 * once it has laid out, unless it already holds it.
 */
public final class ViewPostTask implements Runnable {

    public final BackHandler host;
    public final Activity activity;
    public final View view;
    public final int kind;

    public ViewPostTask(BackHandler host, Activity activity, View view, int kind) {
        this.host = host;
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!BackHandler.isActivityAlive(activity) || !view.isAttachedToWindow()) {
            return;
        }
        if (!view.hasFocus()) {
            view.requestFocus();
        }
    }
}
