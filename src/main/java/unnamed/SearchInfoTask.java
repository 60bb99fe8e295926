package unnamed;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Shows a new search's result line (searching, nothing found yet) once the line is on screen.
 */
public final class SearchInfoTask implements Runnable {
    public final PhoneHomeFragment host;
    public final ViewPager2 pager;
    public final SearchInfoFragment info;
    public final String keyword;

    public SearchInfoTask(PhoneHomeFragment host, ViewPager2 pager, SearchInfoFragment info, String keyword) {
        this.host = host;
        this.pager = pager;
        this.info = info;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        if (!host.viewDestroyed && info != null) {
            info.showResult(keyword, 0);
        }
    }
}
