/*
 * Reads and sets whether a window's status and navigation bars use the light appearance. Each
 * getter and setter passes straight through to one WindowInsetsControllerCompat made at
 * construction.
 */
package unnamed;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

/** Reads and sets the light appearance of a window's status and navigation bars. */
public abstract class SystemBarsController {
    public final Window window;
    public final InsetsControllerHolder holder;
    public final WindowInsetsControllerCompat compat;

    public SystemBarsController(Window window, InsetsControllerHolder holder) {
        this.window = window;
        this.holder = holder;
        // The compat controller is built once from the window and its decor view, so every later
        // call acts on this window's bars.
        this.compat = new WindowInsetsControllerCompat(window, window.getDecorView());
    }

    public boolean isLightStatusBars() {
        return compat.isAppearanceLightStatusBars();
    }

    public boolean isLightNavigationBars() {
        return compat.isAppearanceLightNavigationBars();
    }

    public void setLightStatusBars(boolean light) {
        compat.setAppearanceLightStatusBars(light);
    }

    public void setLightNavigationBars(boolean light) {
        compat.setAppearanceLightNavigationBars(light);
    }
}
