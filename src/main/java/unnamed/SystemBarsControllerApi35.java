package unnamed;

import android.view.Window;

/** The system bar controller used on API 35 and up; the platform differences are handled by the compat controller. */
public final class SystemBarsControllerApi35 extends SystemBarsController {
    public SystemBarsControllerApi35(Window window, InsetsControllerHolder holder) {
        super(window, holder);
    }
}
