/*
 * Page-change callback bound to one ViewPager2: when scrolling returns to idle (state 0) it calls
 * e(), and a newly selected position is stored in n, with D.e() called, only when it differs.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerScrollListener extends ViewPager2.OnPageChangeCallback {
   public final ViewPager2 viewPager;

   public PagerScrollListener(ViewPager2 viewpager) {
      this.viewPager = viewpager;
   }

   @Override
   public void onPageScrollStateChanged(int state) {
      if (state == 0) {
         viewPager.e();
      }
   }

   @Override
   public void onPageSelected(int activePosition) {
      ViewPager2 viewpager = this.viewPager;
      if (viewpager.n != activePosition) {
         viewpager.n = activePosition;
         viewpager.D.e();
      }
   }
}
