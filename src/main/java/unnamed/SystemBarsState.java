package unnamed;

import android.view.Window;

/** The light appearance of a window's bars saved before the preview changed it; restored once. */
public final class SystemBarsState {
    public final Window window;
    public final boolean lightStatusBars;
    public final boolean lightNavigationBars;
    public boolean restored;

    public SystemBarsState(Window window, boolean lightStatusBars, boolean lightNavigationBars) {
        this.window = window;
        this.lightStatusBars = lightStatusBars;
        this.lightNavigationBars = lightNavigationBars;
    }
}
