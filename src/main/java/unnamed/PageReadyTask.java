package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Waits until a phone home tab has its view, then runs next. It re-posts itself on the pager
 * while the tab is not ready, at most MAX_TRIES times; nothing runs once the home view is gone.
 */
public final class PageReadyTask implements Runnable {
    public static final int MAX_TRIES = 50;

    public final PhoneHomeFragment host;
    public final ViewPager2 pager;
    public final Fragment page;
    public final Runnable next;
    public int tries;

    public PageReadyTask(PhoneHomeFragment host, ViewPager2 pager, Fragment page, Runnable next) {
        this.host = host;
        this.pager = pager;
        this.page = page;
        this.next = next;
    }

    @Override
    public void run() {
        if (host.viewDestroyed) {
            return;
        }
        if (page.isAdded() && page.getView() != null) {
            if (next != null) {
                next.run();
            }
            return;
        }
        if (++tries < MAX_TRIES) {
            PhoneHomeFragment.postSafely(pager, this);
        }
    }
}
