/*
 * Sets the frame content velocity on a NestedScrollView and silently ignores a LinkageError if the
 * method is missing at runtime.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

public abstract class ScrollViewHelper {

    public static void setFrameVelocity(final NestedScrollView nestedScrollView, final float velocity) {
        try {
            nestedScrollView.setFrameContentVelocity(velocity);
        } catch (LinkageError ignored) {
        }
    }

}
