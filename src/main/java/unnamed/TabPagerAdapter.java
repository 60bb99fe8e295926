package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 adapter of the phone home tabs (home, content, network): page i is the i-th fragment
 * of the list handed in, hosted in the owner's child fragment manager.
 */
public final class TabPagerAdapter extends FragmentStateAdapter {
    public final List<Fragment> pages;

    public TabPagerAdapter(Fragment owner, List<Fragment> pages) {
        super(owner);
        this.pages = new ArrayList<>(pages);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return pages.get(position);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
