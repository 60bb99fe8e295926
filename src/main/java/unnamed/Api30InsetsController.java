package unnamed;

import android.view.Window;

/**
 * A window's system bar controller from API 30, with the soft keyboard controller it hands
 * keyboard requests to.
 */
public class Api30InsetsController {
    public final Window window;
    public final CloudSourceManager keyboardController;

    public Api30InsetsController(Window window, CloudSourceManager keyboardController) {
        this.window = window;
        this.keyboardController = keyboardController;
    }
}
