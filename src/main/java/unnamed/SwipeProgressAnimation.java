package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Passes the interpolated time unchanged to the layout's setAnimationProgress on every animation
 * step.
 */
public final class SwipeProgressAnimation extends Animation {
   public final SwipeRefreshLayout refreshLayout;

   public SwipeProgressAnimation(SwipeRefreshLayout refreshLayout) {
      this.refreshLayout = refreshLayout;
   }

   @Override
   public final void applyTransformation(float interpolatedTime, Transformation transformation) {
      this.refreshLayout.setAnimationProgress(interpolatedTime);
   }
}
