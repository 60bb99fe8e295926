/*
 * Holds an anchor view together with an array of related item views.
 */
package unnamed;

import android.view.View;

public final class ViewPair {
    public final View anchor;
    public final View[] items;

    public ViewPair(View anchor, View[] items) {
        this.anchor = anchor;
        this.items = items;
    }
}
