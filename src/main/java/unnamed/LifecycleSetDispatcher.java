/*
 * Sends onStart, onStop and onDestroy to every registered ImageLoadTarget. The listener set is
 * backed by a WeakHashMap, so a listener drops out once nothing else holds it strongly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleSetDispatcher implements LifecycleCallbacks {
    public final Set listeners;

    public LifecycleSetDispatcher() {
        super();
        // The set is not synchronized; each callback element is cast to ImageLoadTarget.
        this.listeners = Collections.newSetFromMap(new WeakHashMap());
    }
    @Override
    public final void onDestroy() {
        // Iterates the list returned by DisplayUtils.snapshot rather than the weak set itself.
        ArrayList copy = DisplayUtils.snapshot(listeners);
        int n = copy.size();
        int i = 0;
        while (i < n) {
            ImageLoadTarget item = (ImageLoadTarget) copy.get(i);
            item.onDestroy();
            i++;
        }
    }
    @Override
    public final void onStart() {
        ArrayList copy = DisplayUtils.snapshot(listeners);
        int n = copy.size();
        int i = 0;
        while (i < n) {
            ImageLoadTarget item = (ImageLoadTarget) copy.get(i);
            item.onStart();
            i++;
        }
    }
    @Override
    public final void onStop() {
        ArrayList copy = DisplayUtils.snapshot(listeners);
        int n = copy.size();
        int i = 0;
        while (i < n) {
            ImageLoadTarget item = (ImageLoadTarget) copy.get(i);
            item.onStop();
            i++;
        }
    }
}
