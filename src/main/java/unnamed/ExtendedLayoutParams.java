/*
 * Layout parameters adding gravity, a fixed-size flag, a weight and an expanded flag; both
 * constructors leave these added fields at their defaults (0, false, 0f).
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedLayoutParams
extends ViewGroup.LayoutParams {
   public int gravity;
   public boolean fixedSize;
   public float weight;
   public boolean expanded;

   public ExtendedLayoutParams(int width, int height) {
      super(width, height);
   }

   public ExtendedLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
