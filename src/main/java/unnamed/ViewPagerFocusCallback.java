package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerFocusCallback extends ViewPager2.OnPageChangeCallback {
    public final ViewPager2 viewPager;

    public ViewPagerFocusCallback(final ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final void onPageSelected(final int n) {
        final ViewPager2 viewPager = this.viewPager;
        viewPager.clearFocus();
        // Clearing focus did not succeed, so move it into the pager's list.
        if (viewPager.hasFocus()) {
            // Direction 2 is View.FOCUS_FORWARD.
            viewPager.getChildAt(0).requestFocus(2);
        }
    }
}
