package unnamed;

import android.app.Activity;

/**
 * Back action of a second-page tool bar title (PhoneToolBar.showSecondPageTitle): closes the
 * activity that shows it.
 */
public final class ToolbarCallback implements Runnable {
    public final int kind;
    public final Activity activity;

    public ToolbarCallback(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
