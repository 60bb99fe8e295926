package unnamed;

import android.view.Window;

/** The system bar controller before API 30, working through the window's flags. */
public final class LegacyInsetsController {
    public final Window window;
    public final CloudSourceManager keyboardController;

    public LegacyInsetsController(Window window, CloudSourceManager keyboardController) {
        this.window = window;
        this.keyboardController = keyboardController;
    }
}
