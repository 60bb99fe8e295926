package unnamed;

import android.view.KeyEvent;
import android.view.View;

/** Keys that reach the preview's root view go to the preview's key handling. */
public final class RootKeyListener implements View.OnKeyListener {
    public final PreviewController controller;

    public RootKeyListener(PreviewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return controller.handleKeyDown(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return controller.handleKeyUp(event);
        }
        return false;
    }
}
