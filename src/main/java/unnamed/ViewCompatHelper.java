/*
 * Passes a velocity to setFrameContentVelocity, ignoring the LinkageError raised where the
 * platform lacks that method.
 */
package unnamed;

import android.view.View;

public abstract class ViewCompatHelper {
    public static void setContentVelocity(View view, float velocityVertical) {
        try {
            view.setFrameContentVelocity(velocityVertical);
        } catch (LinkageError ignored) {
        }
    }
}
