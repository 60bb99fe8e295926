package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Small holder given to another object: as the retry listener of an audio player view its target
 * is the playback controller whose retryPlayback runs; as a builder it carries one value; as a
 * pager's accessibility command it moves the pager one page forward.
 */
public final class PlaybackRetryListener2 implements PlaybackRetryListener, AccessibilityViewCommand {
    public final Object target;
    public Object value;

    public PlaybackRetryListener2() {
        this.target = null;
    }

    public PlaybackRetryListener2(Object target) {
        this.target = target;
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ViewPager2 pager = (ViewPager2) view;
        if (pager.isUserInputEnabled()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
        return true;
    }
}
