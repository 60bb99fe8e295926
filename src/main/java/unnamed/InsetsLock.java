package unnamed;

import android.view.Window;

/**
 * The system bar state of a window saved before a full-screen preview hid the bars, so it can be
 * restored once; applied is set when it has been restored.
 */
public final class InsetsLock {
    public final Window window;
    public final boolean statusBarsVisible;
    public final boolean navBarsVisible;
    public final boolean lightStatusBars;
    public final boolean lightNavBars;
    public final int behavior;
    public final int cutoutMode;
    public boolean applied;

    public InsetsLock(Window window, boolean statusBarsVisible, boolean navBarsVisible, boolean lightStatusBars,
            boolean lightNavBars, int behavior, int cutoutMode) {
        this.window = window;
        this.statusBarsVisible = statusBarsVisible;
        this.navBarsVisible = navBarsVisible;
        this.lightStatusBars = lightStatusBars;
        this.lightNavBars = lightNavBars;
        this.behavior = behavior;
        this.cutoutMode = cutoutMode;
    }
}
