/*
 * Ease-out quintic interpolation, f(t) = (t−1)^5 + 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float t) {
        // For example, t = 0.5 gives −0.03125 + 1 = 0.96875.
        float p = t - 1.0f;
        return p * p * p * p * p + 1.0f;
    }
}
