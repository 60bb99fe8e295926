package unnamed;

import com.jalsabex.filemanager.activities.MainActivity;

/**
 * A step run on the main thread. 2: the settings of the SMB server on screen changed, so the
 * folder on screen is listed again with them (target BackHandler, argument its activity).
 */
public final class UiTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public UiTask(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            BackHandler handler = (BackHandler) target;
            MainActivity activity = (MainActivity) argument;
            MainViewModel browser = handler.browser;
            if (BackHandler.isActivityAlive(activity) && browser != null) {
                browser.refresh(null, false);
            }
        }
    }
}
