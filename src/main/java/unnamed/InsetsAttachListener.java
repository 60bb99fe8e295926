package unnamed;

import android.view.View;

/**
 * Asks for the window insets again once the view is attached, then removes itself.
 */
public final class InsetsAttachListener implements View.OnAttachStateChangeListener {

    @Override
    public void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        view.requestApplyInsets();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
