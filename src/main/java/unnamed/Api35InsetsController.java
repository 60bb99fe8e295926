package unnamed;

import android.view.Window;

/** The system bar controller from API 35. */
public final class Api35InsetsController extends Api30InsetsController {
    public Api35InsetsController(Window window, CloudSourceManager keyboardController) {
        super(window, keyboardController);
    }
}
