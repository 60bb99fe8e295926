package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Re-tints a classic tool bar button whenever a touch changes its pressed state, so the colour
 * follows the state; the touch itself goes on to the button's click handling.
 */
public final class TintTouchListener implements View.OnTouchListener {
    public final SearchToolBar toolBar;
    public final ImageView imageView;
    public final int colorResId;

    public TintTouchListener(SearchToolBar toolBar, ImageView imageView, int colorResId) {
        this.toolBar = toolBar;
        this.imageView = imageView;
        this.colorResId = colorResId;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The pressed state changes after this listener returns, so the tint is applied on
            // the next frame.
            imageView.post(() -> toolBar.applyTint(imageView, colorResId));
        }
        return false;
    }
}
