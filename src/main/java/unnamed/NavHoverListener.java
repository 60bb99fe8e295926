package unnamed;

import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;

/** Shows the resize pointer while a mouse hovers over the separator beside the navigation pane. */
public final class NavHoverListener implements View.OnHoverListener {
    @Override
    public boolean onHover(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE) {
            view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW));
        } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
            view.setPointerIcon(null);
        }
        return false;
    }
}
