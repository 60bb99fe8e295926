/*
 * Feeds a ViewPager2 from a fixed list of fragments given by a television main fragment. The
 * constructor copies the pages into its own list, getItemCount reports that list's size, and
 * createFragment returns the fragment stored at a position.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class PageAdapter extends FragmentStateAdapter {
    public final ArrayList pages;

    public PageAdapter(TelevisionMainFragment fragment, ArrayList pages) {
        super(fragment);
        // Copying into a new list means a null argument simply gives an empty adapter, and each
        // element is checked for null as it is added.
        ArrayList result = new ArrayList();
        this.pages = result;
        if (pages != null) {
            for(Object item : pages) {
                Fragment page = (Fragment)item;
                if (page == null) {
                    Log2.fail("Television pages cannot contain null");
                    throw null;
                } else {
                    result.add(page);
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.pages.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        // An out-of-range position is reported through Log2.fail and answered with null instead of
        // indexing the list.
        if (position >= 0 && position < this.pages.size()) {
            return (Fragment)this.pages.get(position);
        } else {
            Log2.fail(Strings.concat("Unknown television page: ", position));
            return null;
        }
    }
}
