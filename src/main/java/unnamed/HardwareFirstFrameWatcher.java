package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Glide's first-frame waiter (package-private in Glide, so held here): hardware bitmaps stay blocked
 * until an activity has drawn its first frame. Each activity registered before that gets a draw
 * listener on its decor view (FirstFrameDrawListener); the activities still waiting are held
 * weakly.
 */
public final class HardwareFirstFrameWatcher implements FirstFrameWatcher {
    public final Set<Activity> pendingActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    public volatile boolean isFirstFrameSet;

    @Override
    public void register(Activity activity) {
        if (isFirstFrameSet || !pendingActivities.add(activity)) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        view.getViewTreeObserver().addOnDrawListener(new FirstFrameDrawListener(this, view));
    }
}
