package unnamed;

import com.jalsabex.filemanager.activities.MainActivity;

/**
 * MainActivity's back action, installed at start-up for the system back gesture and button: runs
 * handleBackPress (popup, preview, the screen's own back, then double press to exit).
 */
public final class StartupAction implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public StartupAction(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleBackPress();
    }
}
