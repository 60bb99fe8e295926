package unnamed;

import android.view.Window;

/** The system bar controller used on API 30 to 34; the platform differences are handled by the compat controller. */
public final class SystemBarsControllerApi30 extends SystemBarsController {
    public SystemBarsControllerApi30(Window window, InsetsControllerHolder holder) {
        super(window, holder);
    }
}
