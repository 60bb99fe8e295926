/*
 * Reads the host's adapter when it runs, not when posted, and stops early if the host's view was
 * destroyed, no adapter is set, or the page is not a PhoneContentFragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

/**
 * After a phone home tab was redrawn, scrolls its list to the selected row.
 */
public final class RunnableDispatcher implements Runnable {
    public final PhoneHomeFragment host;
    public final ViewPager2 pager;
    public final Fragment page;
    public final int kind;

    public RunnableDispatcher(PhoneHomeFragment host, ViewPager2 pager, Fragment page, int kind) {
        this.host = host;
        this.pager = pager;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void run() {
        ListSelectionController adapter = host.fileAdapter;
        if (host.viewDestroyed || adapter == null || !(page instanceof PhoneContentFragment)) {
            return;
        }
        int position = adapter.getFirstSelectedPosition();
        // A negative position means no row is selected, so nothing scrolls.
        if (position >= 0) {
            ((PhoneContentFragment) page).scrollToIndex(position);
        }
    }
}
