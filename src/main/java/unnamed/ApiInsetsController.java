package unnamed;

import android.view.View;

/** The soft keyboard controller from API 30: the view whose window's insets it controls. */
public final class ApiInsetsController {
    public View view;

    public ApiInsetsController(View view) {
        this.view = view;
    }
}
