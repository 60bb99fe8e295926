/*
 * Lets a view compute system window insets from a rect: target receives the insets the view
 * handles locally, and source is overwritten with those left over.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

public abstract class ViewInsetsHelper {
   public static void computeInsets(View view, Rect source, Rect target) {
      Insets systemWindowInsets = view.computeSystemWindowInsets((new WindowInsets.Builder()).setSystemWindowInsets(Insets.of(source)).build(), target).getSystemWindowInsets();
      source.set(systemWindowInsets.left, systemWindowInsets.top, systemWindowInsets.right, systemWindowInsets.bottom);
   }
}
