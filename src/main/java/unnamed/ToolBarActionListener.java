package unnamed;

import android.app.Activity;

/** The phone toolbar's back action on a second-level screen (kind 1): closes the activity. */
public final class ToolBarActionListener implements Runnable {
    public final int kind;
    public final Object target;

    public ToolBarActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((Activity) target).finish();
            return;
        }
        throw new IllegalStateException("Unknown action kind " + kind);
    }
}
