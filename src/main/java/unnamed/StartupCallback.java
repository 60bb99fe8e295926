package unnamed;

import com.jalsabex.filemanager.activities.MainActivity;

/**
 * The same back action for the platform's back-invoked callback (API 33+): runs
 * MainActivity.handleBackPress.
 */
public final class StartupCallback implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public StartupCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleBackPress();
    }
}
