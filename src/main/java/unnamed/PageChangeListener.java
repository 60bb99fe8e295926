package unnamed;

import android.view.View;

import com.jalsabex.phone.views.PhoneToolBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Page callback of the TV pager: on a page change the tool bar is hidden on the home page and
 * shown on the others, the new page is told it is shown (the TV home restores the focus it kept),
 * and focus is moved into the new page.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final TelevisionMainFragment fragment;

    public PageChangeListener(TelevisionMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        TelevisionMainFragment owner = fragment;
        if (owner.detached) {
            return;
        }
        Fragment page = owner.currentPageFragment();
        PhoneToolBar toolBar = owner.toolBar;
        if (toolBar != null) {
            toolBar.setVisibility(page instanceof TvHomeFragment ? View.GONE : View.VISIBLE);
        }
        if (page instanceof ViewStateListener2) {
            ((ViewStateListener2) page).onPageShown();
        }
        owner.refreshFocus();
    }
}
