package unnamed;

import android.view.Window;

/** The system bar controller used on API levels below 30; the platform differences are handled by the compat controller. */
public final class SystemBarsControllerApi20 extends SystemBarsController {
    public SystemBarsControllerApi20(Window window, InsetsControllerHolder holder) {
        super(window, holder);
    }
}
