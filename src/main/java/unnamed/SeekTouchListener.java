package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the audio view's seek bar: keeps the parents from taking the drag (the pager
 * would otherwise swipe) and lets the seek bar handle the touch itself.
 */
public final class SeekTouchListener implements View.OnTouchListener {
    public final AudioPlayerView view;

    public SeekTouchListener(AudioPlayerView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
