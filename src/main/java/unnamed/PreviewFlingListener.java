/*
 * Gesture listener for a preview pager. Taps reset the pager's extra controller. A fast downward
 * fling hides that controller, but only when the current page shows a ZoomImageView.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.PPreviewViewPager;

public final class PreviewFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final PPreviewViewPager pager;

    public PreviewFlingListener(PPreviewViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (pager.extraController != null) {
            pager.extraController.resetControls();
        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        PPreviewViewPager p = pager;
        // The fling counts only if the adapter is a PreviewPagerAdapter whose current group's
        // first child holds a ZoomImageView under previewer_id. With no extra controller, it is
        // ignored.
        boolean isZoomImage = false;
        if (p.extraController != null) {
            PreviewPagerAdapter adapter = null;
            if (p.getAdapter() instanceof PreviewPagerAdapter) {
                adapter = (PreviewPagerAdapter) p.getAdapter();
            }
            ViewGroup currentLayout = adapter == null ? null : adapter.currentGroup;
            if (currentLayout != null && currentLayout.getChildCount() > 0) {
                isZoomImage =
                        currentLayout.getChildAt(0).findViewById(R.id.previewer_id)
                                instanceof ZoomImageView;
            }
        }
        if (!isZoomImage) {
            return false;
        }
        float density = p.getResources().getDisplayMetrics().density;
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // All thresholds are in dp, scaled by density. At density 2, the finger must move at least
        // 192 px down, with dy more than 1.5 times |dx|, and velocityY must be at least 1600 px/s.
        if (dy >= 96.f * density
                && dy > Math.abs(dx) * 1.5f
                && velocityY >= 800.f * density) {
            p.extraController.hide();
            return true;
        }
        return false;
    }
}
