package unnamed;

import android.view.View;

/**
 * Click on a rewind (direction -1) or fast-forward (direction 1) button of the video view: seeks
 * by the player's increment, count times.
 */
public final class SeekButtonClickListener implements View.OnClickListener {
    public final VideoControlsView view;
    public final int direction;
    public final int count;

    public SeekButtonClickListener(VideoControlsView view, int direction, int count) {
        this.view = view;
        this.direction = direction;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        // A tap already seeks in RepeatTouchListener, which flags its own performClick.
        if (view.pressedLongFlag) {
            return;
        }
        for (int i = 0; i < count; i++) {
            view.seekByIncrement(direction);
        }
    }
}
