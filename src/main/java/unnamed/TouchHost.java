package unnamed;

import android.view.View;

/** A small view whose parent widens its touch area by 10dp on each side (DispatchRunnable4). */
public final class TouchHost {
    public final View view;

    public TouchHost(View view) {
        this.view = view;
    }
}
