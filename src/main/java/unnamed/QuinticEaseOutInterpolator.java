/*
 * Ease-out curve (t − 1)^5 + 1: input 0 gives 0, 0.5 gives 0.96875, and 1 gives 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuinticEaseOutInterpolator implements Interpolator {
   @Override
   public final float getInterpolation(float input) {
      --input;
      return input * input * input * input * input + 1.0F;
   }
}
