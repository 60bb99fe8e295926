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
      // setAnimationProgress is package-private in this SwipeRefreshLayout; it scales the progress
      // circle, the layout's first child, by the progress.
      android.view.View circle = this.refreshLayout.getChildAt(0);
      circle.setScaleX(interpolatedTime);
      circle.setScaleY(interpolatedTime);
   }
}
